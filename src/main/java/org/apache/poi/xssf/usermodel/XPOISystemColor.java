/*
 * Builds a system color from a parsed element and reports the color last computed for it, not the
 * named system value.
 */
package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

public class XPOISystemColor extends XPOIColorSchemeColor
{

    private String value;

    private XPOIColor lastValue;

    public XPOISystemColor(XmlPullParser xpp)
    {
        super(xpp);
        String value = getAttributeValue("val");
        if (value != null)
        {
            this.value = value;
        }

        // the last computed color, prefixed with an opaque alpha
        value = getAttributeValue("lastClr");
        if (value != null)
        {
            // For example, a lastClr of "1A2B3C" becomes the color "FF1A2B3C".
            lastValue = new XPOIColor("FF" + value);
        }
    }

    @Override
    public final XPOIColor toColor()
    {
        // Null when the element had no lastClr attribute; the val attribute plays no part in the
        // result.
        return lastValue;
    }

}
