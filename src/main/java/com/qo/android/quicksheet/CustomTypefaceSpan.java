package com.qo.android.quicksheet;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.google.android.apps.docs.lormelio.text.SupportedFont;

/**
 * A span which is able to assign a custom Typeface to the displayed text.
 * You can create as many CustomTypefaceSpans as many fonts you want to
 * assign to the text being displayed.
 * @see android.text.SpannableString
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;//used to hold the typeface

    /**
     * Constructor
     * @param font - font to be set
     */
    public CustomTypefaceSpan(SupportedFont font) {
        // The family name is passed only to satisfy TypefaceSpan. Both overrides below set the
        // stored typeface directly.
        super(font.getDisplayName());
        this.typeface = font.loadTypeface();
    }

    /* (non-Javadoc)
     * @see android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
    }

    /* (non-Javadoc)
     * @see android.text.style.TypefaceSpan#updateMeasureState(android.text.TextPaint)
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring must use the same typeface as drawing, or the widths used for layout would not
        // match the drawn glyphs.
        paint.setTypeface(typeface);
    }
}
