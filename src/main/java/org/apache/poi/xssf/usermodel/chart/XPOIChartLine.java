/*
 * Describes a chart line's dash pattern, width and background color for the interface it
 * implements. It turns the pattern string into a short code, the width attribute into a number,
 * and the color into three ints.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorSchemeColor;
import org.xmlpull.v1.XmlPullParser;

public class XPOIChartLine extends XPOIStubObject implements org.apache.poi.ssf.a.o {
    private String pattern;
    private String weight;
    private XPOIColorSchemeColor bgColor;

    public XPOIChartLine(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
        // Only the parser constructor reads the width, from the "w" attribute; the no-arg
        // constructor leaves it null, so g() returns -1.
        this.weight = getAttribute("w");
    }

    public XPOIChartLine() {
    }

    @Override
    public final int[] e() {
        if (this.bgColor != null) {
            // Only the first three entries of the color's short array are copied into a new array,
            // each widened to int.
            short[] b = this.bgColor.toColor().b();
            return new int[]{b[0], b[1], b[2]};
        }
        return null;
    }

    @Override
    public final boolean h() {
        return false;
    }

    @Override
    public final short f() {
        short firstColumn;
        // Several patterns share a code: dash and sysDash both give 1, and lgDash, lgDashDot and
        // lgDashDotDot all give 8. A null or unrecognized pattern, such as "custom", falls through
        // to 5.
        if ("dash".equals(this.pattern)) {
            firstColumn = 1;
        } else if ("dashDot".equals(this.pattern)) {
            firstColumn = 3;
        } else if ("dot".equals(this.pattern)) {
            firstColumn = 2;
        } else if ("lgDash".equals(this.pattern)) {
            firstColumn = 8;
        } else if ("lgDashDot".equals(this.pattern)) {
            firstColumn = 8;
        } else if ("lgDashDotDot".equals(this.pattern)) {
            firstColumn = 8;
        } else if ("solid".equals(this.pattern)) {
            firstColumn = 0;
        } else if ("sysDash".equals(this.pattern)) {
            firstColumn = 1;
        } else if ("sysDashDot".equals(this.pattern)) {
            firstColumn = 3;
        } else if ("sysDashDotDot".equals(this.pattern)) {
            firstColumn = 4;
        } else if ("sysDot".equals(this.pattern)) {
            firstColumn = 2;
        } else {
            firstColumn = 5;
        }
        return firstColumn;
    }

    @Override
    public final short g() {
        short lastColumn = -1;
        try {
            // A value outside the short range also throws, so a width of "40000" returns -1, the
            // same as a missing width.
            lastColumn = Short.valueOf(this.weight).shortValue();
        } catch (NumberFormatException e) {
            // a missing or malformed weight keeps -1
        }
        return lastColumn;
    }

    public final void setBgColor(XPOIColorSchemeColor bgColor) {
        this.bgColor = bgColor;
    }

    public final void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
