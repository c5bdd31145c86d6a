/*
 * Copies a sheetFormatPr element's defaultRowHeight, and its defaultColWidth when present, onto
 * the parent XPOISheet as doubles. A parent that is not a sheet is only logged, a missing
 * defaultRowHeight throws RuntimeException, and null is always returned.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class SheetFormatPropertiesHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetFormatPr");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject parent)
    {
        if (!(parent instanceof XPOISheet))
        {
            com.qo.logger.Logger2.error("Parent object must be instance of XPOISheet!");
        }
        else
        {
            XPOIStubObject element = super.newNode(xmlPullParser, parent);
            String value = element.h("defaultRowHeight");
            // defaultRowHeight is required: without it the parse stops with a RuntimeException
            // instead of leaving the sheet with no default height.
            if ((element == null) || (value == null))
            {
                throw new RuntimeException("defaultRowHeightis required for dimension according to 2007 specification!");
            }
            XPOISheet xSheet = (XPOISheet) parent;
            // Double.parseDouble accepts values such as 15 or 14.4; a non-numeric value throws
            // NumberFormatException.
            xSheet.setDefaultRowHeight(Double.parseDouble(value));
            String colWidth = element.h("defaultColWidth");
            // defaultColWidth is optional; when absent, the sheet's column width is not touched.
            if ((element != null) && (colWidth != null))
            {
                ((XPOISheet) parent).setDefaultColumnWidth(Double.parseDouble(colWidth));
            }
        }
        return null;
    }
}
