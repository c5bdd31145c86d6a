/*
 * Attaches a new, empty XPOISheetViews to the parent XPOISheet for each sheetViews element,
 * reading nothing from the parser. A parent that is not a sheet only produces a logged error.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheetViews;
import org.xmlpull.v1.XmlPullParser;

public final class SheetViewsHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetViews");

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
            XPOISheetViews sheetViews = new XPOISheetViews();
            ((XPOISheet) parent).a(sheetViews);
        }
        // Null is returned in every case, so no sheetViews node enters the tree and the
        // XPOISheetViews lives only on the sheet.
        return null;
    }
}
