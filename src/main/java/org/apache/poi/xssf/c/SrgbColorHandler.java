/*
 * Wraps each DrawingML srgbClr element in an XPOIRGBHexColor and, when the parent has a P_()
 * value, also stores it in the XPOIColorScheme from getInstance() under the key P_().a() gives.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOIRGBHexColor;
import org.xmlpull.v1.XmlPullParser;

public class SrgbColorHandler extends org.apache.poi.commonxml.b.e
{

    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main",
        "srgbClr");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        XPOIRGBHexColor rgbHexColor = new XPOIRGBHexColor(xmlPullParser);
        // The checks only decide registration; the hex color node is returned even when the parent
        // or its P_() is null.
        if (xpoiStubObject != null && xpoiStubObject.P_() != null)
        {
            XPOIColorScheme.getInstance().putColor(xpoiStubObject.P_().a(), rgbHexColor);
        }
        return rgbHexColor;
    }
}
