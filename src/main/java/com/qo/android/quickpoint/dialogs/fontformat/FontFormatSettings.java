/*
 * Holds seven optional text format values, each null until set, so a null field means that
 * attribute was not chosen. equals and hashCode compare all seven fields with null-safe checks, so
 * two instances with the same values and the same unset fields are equal and hash alike. styleName
 * reduces the settings to one short string, taken from the first set field in a fixed order.
 */
package com.qo.android.quickpoint.dialogs.fontformat;

/** Pojo for holding selected style settings. */
public final class FontFormatSettings {

    /** Point size. */
    private Float fontSize = null;

    /** Bold or not. */
    private Boolean bold = null;

    /** Italic or not. */
    private Boolean italic = null;

    /** Underline or not. */
    private Boolean underline = null;

    /** Strikethrough or not. */
    private Boolean strikethrough = null;

    /** Font color. */
    private Integer fontColor = null;

    /** Font face. */
    private String fontFace = null;

    /**
     * @param sz pt.
     */
    public void setFontSize(Float sz) {
        fontSize = sz;
    }

    public Float getFontSize() {
        return fontSize;
    }

    public Boolean getBold() {
        return bold;
    }

    /**
     * Whether this is bolded.
     * 
     * @param val {@code true} indicates bolded.
     */
    public void setBold(Boolean val) {
        bold = val;
    }

    public Boolean getItalic() {
        return italic;
    }

    /**
     * @param val {@code true} is italicized.
     */
    public void setItalic(Boolean val) {
        italic = val;
    }

    public Boolean getUnderline() {
        return underline;
    }

    /**
     * @param val {@code true} underlined.
     */
    public void setUnderline(Boolean val) {
        underline = val;
    }

    public Boolean getStrikethrough() {
        return strikethrough;
    }

    /**
     * @param val {@code true} cross out.
     */
    public void setStrikethrough(Boolean val) {
        strikethrough = val;
    }

    public Integer getFontColor() {
        return fontColor;
    }

    /**
     * @param val Font color.
     */
    public void setFontColor(Integer val) {
        fontColor = val;
    }

    public String getFontFace() {
        return fontFace;
    }

    /**
     * @param val Font face.
     */
    public void setFontFace(String val) {
        fontFace = val;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FontFormatSettings that = (FontFormatSettings) o;

        // Each clause is true when both fields are null or both hold equal values. Float.equals
        // compares bit patterns, so sizes of 0.0f and -0.0f differ while two NaN sizes match. The
        // first unequal field ends the chain early.
        return !(bold != null ? !bold.equals(that.bold) : that.bold != null)
                && !(fontColor != null ? !fontColor.equals(that.fontColor) : that.fontColor != null)
                && !(fontFace != null ? !fontFace.equals(that.fontFace) : that.fontFace != null)
                && !(fontSize != null ? !fontSize.equals(that.fontSize) : that.fontSize != null)
                && !(italic != null ? !italic.equals(that.italic) : that.italic != null)
                && !(strikethrough != null ? !strikethrough.equals(that.strikethrough) : that.strikethrough != null)
                && !(underline != null ? !underline.equals(that.underline) : that.underline != null);

    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal objects get equal hashes. A null field
        // adds 0, so an instance with nothing set hashes to 0, and any overflow from the multiply
        // by 31 simply wraps around.
        int result = fontSize != null ? fontSize.hashCode() : 0;
        result = 31 * result + (bold != null ? bold.hashCode() : 0);
        result = 31 * result + (italic != null ? italic.hashCode() : 0);
        result = 31 * result + (underline != null ? underline.hashCode() : 0);
        result = 31 * result + (strikethrough != null ? strikethrough.hashCode() : 0);
        result = 31 * result + (fontFace != null ? fontFace.hashCode() : 0);
        result = 31 * result + (fontColor != null ? fontColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null field prints as the text null through String.valueOf instead of failing.
        return "FontFormatSettings{"
                + "fontSize="
                + String.valueOf(fontSize)
                + ", bold="
                + String.valueOf(bold)
                + ", italic="
                + String.valueOf(italic)
                + ", underline="
                + String.valueOf(underline)
                + ", strikethrough="
                + String.valueOf(strikethrough)
                + ", fontFace='"
                + String.valueOf(fontFace)
                + "', fontColor="
                + String.valueOf(fontColor)
                + "}";
    }

    /** @return name for style. */
    public String styleName() {
        // Checks bold first, then color, face, size, italic, strikethrough and underline, and
        // returns for the first one that is set, ignoring every later field. For example, bold
        // false with a size of 12 gives notbold.
        if (bold != null) {
            return bold ? "bold" : "notbold";
        } else if (fontColor != null) {
            // Integer.toHexString writes the raw int in lowercase hex without padding, so
            // 0xFFFF0000 gives ffff0000 and 0xFF gives ff.
            return String.valueOf(Integer.toHexString(fontColor));
        } else if (fontFace != null) {
            return fontFace.toString();
        } else if (fontSize != null) {
            // A size of 12f prints as 12.0.
            return fontSize.toString();
        } else if (italic != null) {
            return italic ? "italic" : "notitalic";
        } else if (strikethrough != null) {
            return strikethrough ? "strikethrough" : "notstrikethrough";
        } else if (underline != null) {
            return underline ? "underline" : "notunderline";
        }
        // Reached only when every field is null.
        return "";
    }
}
