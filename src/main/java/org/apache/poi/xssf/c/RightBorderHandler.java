/*
 * Builds an XPOIRightBorder for each spreadsheet right element, handing it the XPOICellBorders
 * last stored through the static a method.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.XPOIRightBorder;
import org.xmlpull.v1.XmlPullParser;

public final class RightBorderHandler extends org.apache.poi.commonxml.b.e
{
    /**
     * Static, so one value is shared by every instance; a must be called with the current borders
     * before right elements are read, or null is passed on.
     */
    private static XPOICellBorders borders;
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "right");

    public static void a(XPOICellBorders borders2)
    {
        borders = borders2;
    }

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject nil)
    {
        return new XPOIRightBorder(xmlPullParser, borders);
    }
}
