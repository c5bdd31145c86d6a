/*
 * Holds one run's character formatting and converts it to and from XCharacterProperties. The
 * Boolean attributes are tri-state: null means unset, or mixed after intersect. intersect merges
 * two styles so that values they share survive and differing ones fall back to the static markers
 * below. copy and clone duplicate the formatting fields but not flags, and equals compares the
 * same fields.
 */
package com.qo.android.quickword;

import com.qo.android.quickcommon.toolbox.AlignValue;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class CharStyle {
    /**
     * These statics are what intersect writes when the inputs differ: the empty name for fontName
     * and defaultColor for color. defaultSpacing (-1) is written to fontSize, not to any spacing
     * field.
     */
    private static String     defaultName       = "";
    private static int        defaultColor      = 0xff000000;
    private static int        defaultSpacing    = -1;

    /**
     * Boolean rather than boolean so null can stand for unset or mixed; intersect yields null
     * whenever either side is null or the values differ.
     */
    private Boolean           bold;
    private Boolean           italic;
    private Boolean           underline;
    private Boolean           strikethrough;
    private Boolean           allCaps;
    private Boolean           smallCaps;
    private int               color;
    private String            fontName          = defaultName;
    private float             fontSize;
    /**
     * A background of 0 means none: toCharacterProperties writes a background only when this is
     * nonzero, and intersect uses 0 when the inputs differ.
     */
    private int               background        = 0;
    /**
     * Kept non-null, because equals and intersect call equals on it without a null check.
     */
    private String            verticalAlign     = "";
    /** Which attributes a pending style was changed in; 0 for none. */
    private int               flags;

    public static int         instanceCount     = 0;

    @Override
    public final Object clone() {
        return this.copy();
    }

    public CharStyle() {
    }

    /**
     * Builds a style that sets only verticalAlign; the other Booleans stay null. AlignValue.value
     * is mapped 5 to 2, 8 to 1, 13 to 3 and anything else to 0, and that code is then turned into
     * a name. For example, value 8 gives code 1, which is passed to
     * TextFormatUtils.getAlignmentName.
     */
    public CharStyle(AlignValue alignment) {
        int justification  = 0;
        switch (alignment.value) {
            case 5  : justification = 2; break;
            case 8  : justification = 1; break;
            case 13 : justification = 3; break;
            default : break;
        }
        this.verticalAlign = TextFormatUtils.getAlignmentName(justification);
    }

    /**
     * Takes every formatting field except allCaps and smallCaps, and flags stays 0; copy sets the
     * two caps fields afterwards.
     */
    private CharStyle(Boolean bold, Boolean italic, Boolean underline, Boolean strikethrough, float fontSize,
            String fontName, int color, int background, String verticalAlign) {
        this.bold = bold;
        this.color = color;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.background = background;
        this.italic = italic;
        this.strikethrough = strikethrough;
        this.underline = underline;
        this.verticalAlign = verticalAlign;
    }

    /**
     * verticalAlign is not set here and stays "". Bold, italic, underline and strikethrough are
     * copied from cp's flags, so they are never null after this constructor.
     */
    public CharStyle(XCharacterProperties cp) {
        this.bold = cp.bold;
        this.italic = cp.italic;
        this.underline = cp.underlined;
        this.strikethrough = cp.strikedThru;
        this.fontSize = cp.effectiveFontSize;
        this.fontName = cp.getFontName();
        this.color = cp.color;
        this.background = (cp.bgColor != 0) ? cp.bgColor : 0;
        // allCaps and smallCaps come from comparing cp.U() with the SUBSCRIPT and SUPERSCRIPT
        // constants. toCharacterProperties hands both back through applyVerticalAlign, so the pair
        // round-trips through those two fields.
        this.allCaps = XCharacterProperties.SUBSCRIPT.equals(cp.U());
        this.smallCaps = XCharacterProperties.SUPERSCRIPT.equals(cp.U());
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final Boolean getBold() {
        return bold;
    }

    public final void setBold(Boolean bold) {
        this.bold = bold;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final String getFontName() {
        return fontName;
    }

    public final void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public final float getFontSize() {
        return fontSize;
    }

    public final void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public final int getBackground() {
        return background;
    }

    public final void setBackground(int background) {
        this.background = background;
    }

    public final Boolean getItalic() {
        return italic;
    }

    public final void setItalic(Boolean italic) {
        this.italic = italic;
    }

    public final Boolean getStrikethrough() {
        return strikethrough;
    }

    public final void setStrikethrough(Boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    public final Boolean getUnderline() {
        return this.underline;
    }

    public final void setUnderline(Boolean underline) {
        this.underline = underline;
    }

    public final Boolean getAllCaps() {
        return this.allCaps;
    }

    public final Boolean getSmallCaps() {
        return this.smallCaps;
    }

    @Override    
    public final boolean equals(Object obj) {
        CharStyle style = (CharStyle) obj;
        return style.bold == this.bold && style.italic == this.italic
                && style.underline == this.underline && style.strikethrough == this.strikethrough
                && style.fontSize == this.fontSize && style.fontName.equals(this.fontName)
                && style.color == this.color && style.background == this.background
                && style.verticalAlign.equals(this.verticalAlign)
                && style.allCaps == this.allCaps && style.smallCaps == this.smallCaps;
    }

    /**
     * Builds a style that holds only what both inputs agree on; result.flags stays 0. For example,
     * bold TRUE against FALSE gives null, and font sizes 12 and 14 give -1. Matching names such as
     * Arial and Arial keep Arial, while different colors give defaultColor. Both inputs must have
     * non-null fontName and verticalAlign.
     */
    public static CharStyle intersect(CharStyle cs1, CharStyle cs2) {
        CharStyle result = new CharStyle();

        result.bold = (cs1.bold != null && cs2.bold != null) ? ((cs1.bold == cs2.bold) ? cs1.bold : null) : null;
        result.italic = (cs1.italic != null && cs2.italic != null) ? ((cs1.italic == cs2.italic) ? cs1.italic : null) : null;
        result.underline = (cs1.underline != null && cs2.underline != null) ? ((cs1.underline == cs2.underline) ? cs1.underline : null) : null;
        result.strikethrough = (cs1.strikethrough != null && cs2.strikethrough != null) ? ((cs1.strikethrough == cs2.strikethrough) ? cs1.strikethrough : null) : null;
        
        result.smallCaps = (cs1.smallCaps != null && cs2.smallCaps != null) ? ((cs1.smallCaps == cs2.smallCaps) ? cs1.smallCaps : null) : null;
        result.allCaps = (cs1.allCaps != null && cs2.allCaps != null) ? ((cs1.allCaps == cs2.allCaps) ? cs1.allCaps : null) : null;

        result.fontSize = cs1.fontSize != cs2.fontSize ? defaultSpacing : cs1.fontSize;
        result.fontName = cs1.fontName.equals(cs2.fontName) ? cs1.fontName : defaultName;
        result.color = (cs1.color != cs2.color) ? defaultColor : cs1.color;
        result.background = cs1.background != cs2.background ? 0 : cs1.background;
        result.verticalAlign = cs1.verticalAlign.equals(cs2.verticalAlign) ? cs1.verticalAlign : "";
        return result;
    }

    /**
     * allCaps and smallCaps are not passed to the constructor, so they are set on the copy afterwards.
     */
    public final CharStyle copy() {
        // flags is not passed on, so the copy always starts with flags 0.
        CharStyle result = new CharStyle(this.bold, this.italic, this.underline, this.strikethrough, this.fontSize, this.fontName, this.color, this.background, this.verticalAlign);
        result.allCaps = this.allCaps;
        result.smallCaps = this.smallCaps;
        return result;
    }

    /**
     * Builds a new XCharacterProperties from this style; the fields are written in the order
     * shown.
     */
    public final XCharacterProperties toCharacterProperties() {
    	XCharacterProperties cp = new XCharacterProperties();
    	cp.a(this.bold);
    	cp.b(this.italic);
    	
    	// Underline is written only when it is TRUE, as "single"; null and FALSE leave the
    	// properties untouched.
    	if (this.underline != null && this.underline) {
        	cp.n("single");
        }
    	
    	cp.e(this.strikethrough);
    	// The properties receive twice the style's size, so a size of 11 is written as 22.
    	cp.setFontSize((float) (2 * this.fontSize));
    	cp.setFontName(this.fontName);
    	// The color is passed as a six-digit hex string.
    	cp.p(TextFormatUtils.toHexColor6(color, 6));
    	cp.applyVerticalAlign(this.allCaps, this.smallCaps);
    	
    	// Skipped for 0, so a style with no background adds no background entry.
    	if (this.background != 0) {
    		cp.o(TextFormatUtils.colorToString(this.background));
    	}
    	
    	return cp;
    }

    public final String getVerticalAlign() {
        return this.verticalAlign;
    }

    public final void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public final void setAllCaps(Boolean allCaps) {
		this.allCaps = allCaps;
	}

	public final void setSmallCaps(Boolean smallCaps) {
		this.smallCaps = smallCaps;
	}
}
