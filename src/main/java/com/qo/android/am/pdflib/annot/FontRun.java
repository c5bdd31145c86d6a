package com.qo.android.am.pdflib.annot;

/**
 * A run of text drawn with one font.
 */
final class FontRun {
    
    /** The font. */
    AppearanceFont font;
    
    /** The start index. */
    int start;
    
    /** The end index. */
    int end;

    /**
     * Instantiates a new font run.
     * 
     * @param textboxAppearance
     *            the textbox appearance
     * @param f
     *            the font
     * @param st
     *            the start index
     * @param end
     *            the end index
     */
    FontRun(TextBoxAppearance textboxAppearance, AppearanceFont f, int st, int end) {
        // start and end index the annotation contents in UTF-16 units with end exclusive, as
        // passed to String.substring.
        this.font = f;
        this.start = st;
        this.end = end;
    }
}
