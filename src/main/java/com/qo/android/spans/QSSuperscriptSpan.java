package com.qo.android.spans;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 * Superscript span which reduces the text size by 0.3 of its value
 * and applies the given text style.
 * @see android.text.style.SuperscriptSpan
 */
public class QSSuperscriptSpan extends SuperscriptSpan {

    private final SpanTextStyle style;

    /**
     * Creates superscript span with specified style
     * @param style the text style to apply
     */
    public QSSuperscriptSpan(SpanTextStyle style) {
        this.style = style;
    }

    /**
     * Calculates text size
     * @param size the original text size
     * @return the reduced, rounded text size, at least 1
     */
    public static float superscriptSize(float size) {
        // Keeps 70% of the size, rounded to the nearest whole number by adding 0.5 and truncating.
        // For example, 20 gives 14 and 15 gives 11.
        float superscriptSize = (int) (size - (size * 0.3) + 0.5);
        // Sizes that round below 1 are clamped, e.g. 0 becomes 1.
        return superscriptSize < 1 ? 1 : superscriptSize;
    }

    /* (non-Javadoc)
     * @see android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        // The size is reduced before the superclass shifts the baseline, so the shift is computed
        // from the smaller ascent.
        tp.setTextSize(superscriptSize(tp.getTextSize()));
        super.updateDrawState(tp);
        style.apply(tp);
    }

    /* (non-Javadoc)
     * @see android.text.style.CharacterStyle#updateMeasureState(android.text.TextPaint)
     */
    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setTextSize(superscriptSize(tp.getTextSize()));
        super.updateMeasureState(tp);
        style.apply(tp);
    }
}
