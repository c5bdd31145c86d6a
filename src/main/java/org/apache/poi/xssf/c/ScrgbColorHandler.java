/*
 * Wraps each DrawingML scrgbClr element in an XPOIRGBPercentageColor and, when the parent has a
 * P_() value, also files it in the XPOIColorScheme from getInstance() keyed by P_().a(), the same
 * pattern the other color handlers use.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOIRGBPercentageColor;
import org.xmlpull.v1.XmlPullParser;

public class ScrgbColorHandler extends org.apache.poi.commonxml.b.e
{

    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main",
        "scrgbClr");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        XPOIRGBPercentageColor rgbPercentageColor = new XPOIRGBPercentageColor(xmlPullParser);
        // With no parent or no P_() the color is still returned to the caller, only left out of
        // the scheme.
        if (xpoiStubObject != null && xpoiStubObject.P_() != null)
        {
            XPOIColorScheme.getInstance().putColor(xpoiStubObject.P_().a(), rgbPercentageColor);
        }
        return rgbPercentageColor;
    }
}
