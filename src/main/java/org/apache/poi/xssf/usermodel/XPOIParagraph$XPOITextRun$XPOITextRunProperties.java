/*
 * Carries the character formatting of one paragraph text run: colour, point size, bold, italic,
 * underline style and strike style. The constructor sets the starting values, and once the
 * element's children are read, onChildrenRead turns the sz, b, i, strike and u attributes into
 * these fields. Colour is never read from attributes here; it changes only through setColor.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Defaults are black, 11 pt, not bold, not italic, no underline and no strike. t_ overrides
 * only the attributes that are present.
 */
public class XPOIParagraph$XPOITextRun$XPOITextRunProperties extends XPOIStubObject
{
    private XPOIColor color;
    private double size;
    private boolean bold;
    private boolean italic;
    private XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine underLine;
    private XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike strike;

    public XPOIParagraph$XPOITextRun$XPOITextRunProperties(final XmlPullParser xpp) {
        super(xpp);
        this.color = new XPOIColor("FF000000");
        this.size = 11.0;
        this.bold = false;
        this.italic = false;
        this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.NONE;
        this.strike = XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike.NO_STRIKE;
    }
    
    /**
     * super.onChildrenRead runs first. Attributes are read only when parent is an
     * XPOIParagraph$XPOITextRun; under any other parent every field keeps its starting value.
     */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        if (!(this.parent instanceof XPOIParagraph$XPOITextRun)) {
            return;
        }
        final String sz = this.getAttribute("sz");
        final String bold = this.getAttribute("b");
        final String italic = this.getAttribute("i");
        final String strike = this.getAttribute("strike");
        final String u = this.getAttribute("u");
        // An sz of 1050 gives 10.5. A value that is not a decimal integer makes parseInt throw
        // NumberFormatException.
        if (sz != null) {
            // size is given in hundredths of a point
            this.size = Integer.parseInt(sz) / 100.0;
        }
        // Only the exact value 1 turns bold on; 0, true or any other text leaves it false.
        if (bold != null && bold.equals("1")) {
            this.bold = true;
        }
        // Same rule as bold: only 1 counts.
        if (italic != null && italic.equals("1")) {
            this.italic = true;
        }
        // An empty or absent strike keeps the current value. Any unrecognised non-empty value,
        // such as noStrike, sets NO_STRIKE.
        if (strike != null && strike.length() > 0) {
            if (strike.equals("sngStrike")) {
                this.strike = XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike.SINGLE_STRIKE;
            }
            else if (strike.equals("dblStrike")) {
                this.strike = XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike.DOUBLE_STRIKE;
            }
            else {
                this.strike = XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike.NO_STRIKE;
            }
        }
        // Each listed u value maps to one constant. An empty or absent u keeps the current value,
        // and any other text, such as none, sets NONE.
        if (u != null && u.length() > 0) {
            if (u.equals("dash")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.DASHED;
            }
            else if (u.equals("dashHeavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.HEAVY_DASHED;
            }
            else if (u.equals("dashLong")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.LONG_DASHED;
            }
            else if (u.equals("dashLongHeavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.HEAVY_LONG_DASHED;
            }
            else if (u.equals("dbl")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.DOUBLE;
            }
            else if (u.equals("dotDash")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.DOT_DASH;
            }
            else if (u.equals("dotDashHeavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.HEAVY_DOT_DASH;
            }
            else if (u.equals("dotDotDash")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.DOT_DOT_DASH;
            }
            else if (u.equals("dotDotDashHeavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.HEAVY_DOT_DOT_DASH;
            }
            else if (u.equals("dotted")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.DOTTED;
            }
            else if (u.equals("dottedHeavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.HEAVY_DOTTED;
            }
            else if (u.equals("heavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.HEAVY;
            }
            else if (u.equals("sng")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.SINGLE;
            }
            else if (u.equals("wavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.WAVY;
            }
            else if (u.equals("wavyDbl")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.DOUBLE_WAVY;
            }
            else if (u.equals("wavyHeavy")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.HEAVY_WAVY;
            }
            else if (u.equals("words")) {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.WORDS;
            }
            else {
                this.underLine = XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.NONE;
            }
        }
    }
    
    /**
     * Stores the given object itself, so later changes to it show through getColor.
     */
    public final void setColor(final XPOIColor color) {
        this.color = color;
    }
    
    public final XPOIColor getColor() {
        return this.color;
    }
    
    /**
     * In points, after sz has been divided by 100.
     */
    public final double getSize() {
        return this.size;
    }
    
    public final boolean isBold() {
        return this.bold;
    }
    
    public final boolean isItalic() {
        return this.italic;
    }
    
    public final XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine getUnderLine() {
        return this.underLine;
    }
    
    public final XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike getStrike() {
        return this.strike;
    }
}
