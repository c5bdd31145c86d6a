/*
 * Gives the parent XPOISheet a new, empty XPOISheetPr for each sheetPr element; nothing is read
 * from the parser. A parent that is not a sheet is logged and skipped.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheetPr;
import org.xmlpull.v1.XmlPullParser;

public final class SheetPropertiesHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetPr");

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
            XPOISheetPr sheetPr = new XPOISheetPr();
            ((XPOISheet) parent).a(sheetPr);
        }
        // Null is returned in every case, so no sheetPr node enters the tree; the XPOISheetPr
        // exists only on the sheet.
        return null;
    }
}
