package org.apache.poi.xslf.usermodel;

import com.qo.android.text.CharAnnotationSpan;

import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * The bullet or number mark of a presentation paragraph, with the paragraph and the properties it
 * was made from.
 */
public final class AnnotFilter extends CharAnnotationSpan {

    public final Paragraph paragraph;
    public final ParagraphProperties properties;

    public AnnotFilter(Paragraph paragraph, int color, int offsetX, int offsetY, int size, String text,
            String fontName, boolean restart, ParagraphProperties properties) {
        super(color, offsetX, offsetY, size, text, fontName, restart);
        this.paragraph = paragraph;
        this.properties = properties;
    }
}
