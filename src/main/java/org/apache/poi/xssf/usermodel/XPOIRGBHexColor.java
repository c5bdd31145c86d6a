package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * A colour given as six hex digits (srgbClr val="4F81BD"); toColor() gives it opaque.
 */
public class XPOIRGBHexColor extends XPOIColorSchemeColor
{

    private XPOIColor value;

    public XPOIRGBHexColor(XmlPullParser xpp)
    {
        super(xpp);
        final String hex = getAttributeValue("val");
        if (hex != null)
        {
            value = new XPOIColor("FF" + hex);
        }
    }

    @Override
    public final XPOIColor toColor()
    {
        return value;
    }
}
