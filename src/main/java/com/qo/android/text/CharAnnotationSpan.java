package com.qo.android.text;

/**
 * The mark a paragraph shows before its first line (a bullet character or an automatic number):
 * its colour, offset, size, text and font, and whether numbering restarts at it.
 */
public class CharAnnotationSpan {

    public final int color;
    public final int offsetX;
    public final int offsetY;
    public final int size;
    public final String text;
    public final String fontName;
    public final boolean restart;

    public CharAnnotationSpan(int color, int offsetX, int offsetY, int size, String text, String fontName,
            boolean restart) {
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.size = size;
        this.text = text;
        this.fontName = fontName;
        this.restart = restart;
    }
}
