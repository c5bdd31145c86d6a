/*
 * Holds the character formatting of a text run: font name, charset, family, style flags, size,
 * underline, vertical alignment, font scheme and colour. Values arrive through the interface
 * setters or the copy constructor and are read back through the plain getters. Colour is kept
 * twice: as the XPOIColor last passed in, and as a three-element RGB array from which getColor
 * rebuilds a colour.
 */
package org.apache.poi.xssf.usermodel;

import java.util.Arrays;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIRunProperties extends XPOIStubObject implements a, b
{
    private String rFont;
    private int charset;
    private int family;
    private boolean bold;
    private boolean italic;
    private boolean strike;
    private boolean outline;
    private boolean shadow;
    private boolean condense;
    private boolean extend;
    private double size;
    private String underline;
    private XPOIVertAlign vertAlign;
    private String scheme;
    /**
     * Starts as {0, 0, 0}, and getColor and toString read it even when no colour was ever set.
     */
    private short[] colorRGB = {0, 0, 0};
    /**
     * Stays null until a colour is passed to a(XPOIColor).
     */
    private XPOIColor colorIndex = null;
    
    /**
     * String properties start empty rather than null, so getRFont, getUnderline and getScheme
     * return "" on a new object; vertAlign still starts null.
     */
    public XPOIRunProperties() {
        this.rFont = "";
        this.underline = "";
        this.scheme = "";
    }
    
    /**
     * Copies every property except colorIndex, which stays null in the copy even though the RGB
     * values match. The RGB values are written into this object's own array, so later changes to
     * the source array do not reach the copy.
     */
    public XPOIRunProperties(final XPOIRunProperties prop) {
        this.rFont = prop.rFont;
        this.charset = prop.charset;
        this.family = prop.family;
        this.bold = prop.bold;
        this.italic = prop.italic;
        this.strike = prop.strike;
        this.outline = prop.outline;
        this.shadow = prop.shadow;
        this.condense = prop.condense;
        this.extend = prop.extend;
        this.size = prop.size;
        this.underline = prop.underline;
        this.vertAlign = prop.vertAlign;
        this.scheme = prop.scheme;
        this.colorRGB[0] = prop.colorRGB[0];
        this.colorRGB[1] = prop.colorRGB[1];
        this.colorRGB[2] = prop.colorRGB[2];
    }
    
    public final boolean isBold() {
        return this.bold;
    }
    
    @Override
    public final void a(final boolean bold) {
        this.bold = bold;
    }
    
    public final int getCharset() {
        return this.charset;
    }
    
    @Override
    public final void a(final int charset) {
        this.charset = charset;
    }
    
    public final boolean isCondensed() {
        return this.condense;
    }
    
    public final boolean isExtended() {
        return this.extend;
    }
    
    public final int getFamily() {
        return this.family;
    }
    
    @Override
    public final void b(final int family) {
        this.family = family;
    }
    
    public final boolean isItalic() {
        return this.italic;
    }
    
    @Override
    public final void b(final boolean italic) {
        this.italic = italic;
    }
    
    public final boolean isOutline() {
        return this.outline;
    }
    
    public final void setOutline(final boolean outline) {
        this.outline = outline;
    }
    
    public final String getRFont() {
        return this.rFont;
    }
    
    @Override
    public final void a(final String rFont) {
        this.rFont = rFont;
    }
    
    public final boolean isShadow() {
        return this.shadow;
    }
    
    public final void setShadow(final boolean shadow) {
        this.shadow = shadow;
    }
    
    public final boolean isStrike() {
        return this.strike;
    }
    
    @Override
    public final void a_(final boolean strike) {
        this.strike = strike;
    }
    
    public final double getSize() {
        return this.size;
    }
    
    @Override
    public final void a(final double size) {
        this.size = size;
    }
    
    /**
     * A null argument selects "single" instead of clearing the underline; any other value is
     * stored as given.
     */
    @Override
    public final void b(final String underline) {
        if (underline != null) {
            this.underline = underline;
        }
        else {
            this.underline = "single";
        }
    }
    
    @Override
    public final void c(final String scheme) {
        this.scheme = scheme;
    }
    
    public final String getScheme() {
        return this.scheme;
    }
    
    public final String getUnderline() {
        return this.underline;
    }
    
    /**
     * Builds a new XPOIColor on each call from 255 and the three stored RGB components.
     */
    public final XPOIColor getColor() {
        return new XPOIColor((short)255, this.colorRGB[0], this.colorRGB[1], this.colorRGB[2]);
    }
    
    public final XPOIVertAlign getVertAlign() {
        return this.vertAlign;
    }
    
    public final void setVertAlign(final XPOIVertAlign vertAlign) {
        this.vertAlign = vertAlign;
    }
    
    @Override
    public String toString() {
        final String rFont = this.rFont;
        final int charset = this.charset;
        final int family = this.family;
        final boolean bold = this.bold;
        final boolean italic = this.italic;
        final boolean strike = this.strike;
        final boolean outline = this.outline;
        final boolean shadow = this.shadow;
        final boolean condense = this.condense;
        final boolean extend = this.extend;
        final double size = this.size;
        final String underline = this.underline;
        final XPOIVertAlign vertAlign = this.vertAlign;
        final String scheme = this.scheme;
        final String string = Arrays.toString(this.colorRGB);
        // The initial capacity is precomputed from 237 plus the lengths of the variable strings;
        // String.valueOf turns null fields into "null" for both the sizing and the output.
        final StringBuilder sb = new StringBuilder(237 + String.valueOf(rFont).length() + String.valueOf(underline).length() + String.valueOf(vertAlign).length() + String.valueOf(scheme).length() + String.valueOf(string).length());
        sb.append("XPOIRunProperties{\nrFont='").append(rFont).append("'\n").append(", charset=").append(charset).append("\n").append(", family=").append(family).append("\n").append(", bold=").append(bold).append("\n").append(", italic=").append(italic).append("\n").append(", strike=").append(strike).append("\n").append(", outline=").append(outline).append("\n").append(", shadow=").append(shadow).append("\n").append(", condense=").append(condense).append("\n").append(", extend=").append(extend).append("\n").append(", size=").append(size).append("\n").append(", underline='").append(underline).append("'\n").append(", vertAlign='")
         .append(vertAlign).append("'\n").append(", scheme='").append(scheme).append("'\n").append(", rgbVals=").append(string).append("\n").append('}');
        return sb.toString();
    }
    
    /**
     * Stores the colour and replaces the RGB array with colorIndex.b(), so colorIndex must not be
     * null; getColor then reports those components.
     */
    @Override
    public final void a(final XPOIColor colorIndex) {
        this.colorIndex = colorIndex;
        this.colorRGB = colorIndex.b();
    }
    
    public final XPOIColor getColorIndex() {
        return this.colorIndex;
    }
}
