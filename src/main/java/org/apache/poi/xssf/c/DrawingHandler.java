/*
 * Handles the spreadsheetml drawing element of a sheet part by storing its id attribute on the
 * sheet as the drawing's relationship id, instead of returning a node.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class DrawingHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "drawing");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        // The base handler builds a node here only so that its attributes can be read; that node
        // is not returned.
        XPOIStubObject element = super.newNode(xmlPullParser, xpoiStubObject);

        // Only a sheet parent records the drawing's id attribute; an element without id is
        // ignored, and the handler always returns null.
        if (xpoiStubObject instanceof XPOISheet)
        {
            String value = element.h("id");
            if (value != null)
            {
                XPOISheet xSheet = (XPOISheet) xpoiStubObject;
                // The sheet receives the id exactly as it was read, with no check against the
                // part's relationships.
                xSheet.setDrawingRId(value);
            }
        }
        return null;
    }
}
