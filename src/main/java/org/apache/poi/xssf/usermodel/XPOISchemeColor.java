/*
 * Resolves a theme colour reference from the "val" attribute through the shared XPOIColorScheme,
 * mapping bg1 to dk1 and bg2 to dk2 first. toColor returns the resolved colour, or a default
 * XPOIColor when the lookup gave null.
 */
package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

public class XPOISchemeColor extends XPOIColorSchemeColor
{
    private String value;
    private XPOIColorSchemeColor xpoiColor;
    
    public XPOISchemeColor(final XmlPullParser xpp) {
        super(xpp);
        this.value = this.getAttribute("val");
        if (this.value.equals("bg1")) {
            this.value = "dk1";
        }
        if (this.value.equals("bg2")) {
            this.value = "dk2";
        }
        if (this.value != null) {
            this.xpoiColor = XPOIColorScheme.getInstance().getColor(this.value);
        }
    }
    
    @Override
    public final XPOIColor toColor() {
        XPOIColor xpoiColor;
        if (this.xpoiColor != null) {
            xpoiColor = this.xpoiColor.toColor();
        }
        else {
            xpoiColor = new XPOIColor();
        }
        return xpoiColor;
    }
}
