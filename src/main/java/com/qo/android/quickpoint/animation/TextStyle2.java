/*
 * Value object for the character-style overrides an animation puts on text, where a null field
 * means no override. Equality and hashing cover the base state plus color, size, bold, italic,
 * underline and both font names.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.Typeface;

public final class TextStyle2 extends ShapeTransformState {

    public Integer color;
    public Float fontSize;
    public Boolean bold, italic;
    /** The underline type set by an animation ("u", "none"...). */
    public String underline;
    /**
     * Left out of equals() and hashCode(), so two styles that differ only in typeface compare
     * equal.
     */
    public Typeface typeface;
    public String eastAsiaFont, latinFont;

    @Override
    public final int hashCode() {
        final int prime = 31;
        // Starts from the base-class hash and folds in each field with a multiply-by-31 step,
        // counting a null field as 0; it uses the same fields as equals().
        int result = super.hashCode();
        result = prime * result + ((color == null) ? 0 : color.hashCode());
        result = prime * result + ((fontSize == null) ? 0 : fontSize.hashCode());
        result = prime * result + ((bold == null) ? 0 : bold.hashCode());
        result = prime * result + ((italic == null) ? 0 : italic.hashCode());
        result = prime * result + ((underline == null) ? 0 : underline.hashCode());
        result = prime * result + ((eastAsiaFont == null) ? 0 : eastAsiaFont.hashCode());
        result = prime * result + ((latinFont == null) ? 0 : latinFont.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The base-class state must match and both objects must be exactly this class before the
        // fields are compared.
        if (!super.equals(obj) || getClass() != obj.getClass())
            return false;
        TextStyle2 other = (TextStyle2) obj;
        // Each field matches when both values are null or both are equal; the first mismatch
        // returns false.
        if (color == null) {
            if (other.color != null)
                return false;
        } else if (!color.equals(other.color))
            return false;
        if (fontSize == null) {
            if (other.fontSize != null)
                return false;
        } else if (!fontSize.equals(other.fontSize))
            return false;
        if (bold == null) {
            if (other.bold != null)
                return false;
        } else if (!bold.equals(other.bold))
            return false;
        if (italic == null) {
            if (other.italic != null)
                return false;
        } else if (!italic.equals(other.italic))
            return false;
        if (underline == null) {
            if (other.underline != null)
                return false;
        } else if (!underline.equals(other.underline))
            return false;
        if (eastAsiaFont == null) {
            if (other.eastAsiaFont != null)
                return false;
        } else if (!eastAsiaFont.equals(other.eastAsiaFont))
            return false;
        if (latinFont == null) {
            if (other.latinFont != null)
                return false;
        } else if (!latinFont.equals(other.latinFont))
            return false;
        return true;
    }

}
