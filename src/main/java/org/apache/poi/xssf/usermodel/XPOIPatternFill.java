package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A pattern fill of a cell format: its pattern type ("solid", "none", "gray125" ...) and its
 * foreground and background colours. The fgColor and bgColor elements read inside it set them.
 */
public class XPOIPatternFill extends XPOIStubObject {

    private String patternType;
    private XPOIColor foregroundColor;
    private XPOIColor backgroundColor;

    public XPOIPatternFill(XmlPullParser parser) {
        super(parser);
        patternType = getAttributeValue("patternType");
    }

    /** A new fill: no pattern and no colours. */
    public XPOIPatternFill() {
        patternType = "none";
    }

    /** The pattern type; "none" when the element had none. */
    public final String getPatternType() {
        return patternType == null ? "none" : patternType;
    }

    public final void setPatternType(String patternType) {
        this.patternType = patternType;
    }

    /** Drops the pattern and both colours. */
    public final void setNoFill() {
        patternType = "none";
        foregroundColor = null;
        backgroundColor = null;
    }

    /** The foreground colour; a solid fill shows it. An automatic colour when none is set. */
    public final XPOIColor getForegroundColor() {
        return foregroundColor != null ? foregroundColor : new XPOIColor();
    }

    /** Setting a colour on a fill without a pattern makes it solid. */
    public final void setForegroundColor(XPOIColor color) {
        foregroundColor = color;
        if (color != null && "none".equals(getPatternType())) {
            patternType = "solid";
        }
    }

    public final XPOIColor getBackgroundColor() {
        return backgroundColor != null ? backgroundColor : new XPOIColor();
    }

    public final void setBackgroundColor(XPOIColor color) {
        backgroundColor = color;
    }

    /** The background colour read from the bgColor element. */
    public final void b(XPOIColor color) {
        setBackgroundColor(color);
    }

    public final XPOIColor getFgColor() {
        return foregroundColor;
    }

    public final XPOIColor getBgColor() {
        return backgroundColor;
    }

    public final boolean hasFgColor() {
        return foregroundColor != null;
    }

    public final boolean hasBgColor() {
        return backgroundColor != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final XPOIPatternFill that = (XPOIPatternFill) o;
        return getPatternType().equals(that.getPatternType())
            && (foregroundColor != null ? foregroundColor.equals(that.foregroundColor) : that.foregroundColor == null)
            && (backgroundColor != null ? backgroundColor.equals(that.backgroundColor) : that.backgroundColor == null);
    }

    @Override
    public int hashCode() {
        int result = getPatternType().hashCode();
        result = 31 * result + (foregroundColor != null ? foregroundColor.hashCode() : 0);
        result = 31 * result + (backgroundColor != null ? backgroundColor.hashCode() : 0);
        return result;
    }
}
