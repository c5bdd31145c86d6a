package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * A colour given as red, green and blue percentages in thousandths (scrgbClr r="100000" g="0"
 * b="50000"); toColor() gives it opaque.
 */
public class XPOIRGBPercentageColor extends XPOIColorSchemeColor
{

    private XPOIColor value;

    public XPOIRGBPercentageColor(XmlPullParser xpp)
    {
        super(xpp);
        final String r = getAttributeValue("r");
        final String g = getAttributeValue("g");
        final String b = getAttributeValue("b");
        if (r != null && g != null && b != null)
        {
            value = new XPOIColor((short) 255, toByte(r), toByte(g), toByte(b));
        }
    }

    private static short toByte(String percentage)
    {
        final double share = Integer.parseInt(percentage) / 100000.0;
        return (short) Math.round(Math.max(0, Math.min(1, share)) * 255);
    }

    @Override
    public final XPOIColor toColor()
    {
        return value;
    }
}
