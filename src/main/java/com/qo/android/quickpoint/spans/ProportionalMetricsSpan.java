/*
 * Sets the ascent and descent of a bullet's text from a line height derived from the run's text
 * size. It adds space before when the span starts the text and space after when it ends the text.
 * The ratios are static and shared by all instances, and draw only writes into the given
 * FontMetrics.
 */
package com.qo.android.quickpoint.spans;

import android.graphics.Paint;

import com.qo.android.spans.AbstractSpanLayout;

/**
 * Span with designed valid metrics for bullets.
 */
public final class ProportionalMetricsSpan extends AbstractSpanLayout {
    
    /**
     * The share of the line height placed above the baseline; the remaining 0.23 goes below.
     */
    private static float ascentRatio = 0.77f;
    private static float lineRatio = 1.1764f;

    public ProportionalMetricsSpan(float relativeSize, float aPercents, float bPercents, float lineSpacing, float scale) {
        super(relativeSize, aPercents, bPercents, lineSpacing, scale);
    }

    @Override
    public final void draw(CharSequence text, int start, int end, Paint.FontMetrics fontMetrics, float textSize) {
        // The spacings and their modes as the paragraph handed them to the layout. Sizes are in
        // points, as the layout's own text sizes are (the run's size comes in as textSize).
        final float relativeSize = scale, spaceBefore = width, spaceAfter = offset, lineSpacing = height;
        final boolean lineSpacingInPercent = smallCaps, spaceBeforeInPercent = hidden,
                spaceAfterInPercent = highlighted, noSpaceBefore = outlined, noSpaceAfter = shadowed;

        float spanSize = textSize * relativeSize;
        // Line height is 1.1764 times the scaled size: textSize 20 at relativeSize 1 gives 23.528.
        float lineHeight = spanSize * lineRatio;
        float aHeight = 0;
        float bHeight = 0;

        float spanLineHeight = 0;
        if (lineSpacingInPercent) {
            spanLineHeight = lineSpacing * lineHeight / 100;
        } else {
            spanLineHeight = lineSpacing * relativeSize;
        }

        // For that 23.528 line, descent is 0.23*23.528 ≈ 5.41 and ascent is 5.41 - 23.528 ≈
        // -18.12.
        fontMetrics.descent = (1 - ascentRatio) * spanLineHeight;
        fontMetrics.ascent = fontMetrics.descent - spanLineHeight;

        // Only a span beginning at offset 0 gets space before. A percent value of 50 on a 23.528
        // line raises ascent by about 11.76.
        if ((start == 0) && (!noSpaceBefore)) {
            if (spaceBeforeInPercent) {
                aHeight = (spaceBefore * lineHeight) / 100;
            } else {
                aHeight = spaceBefore * relativeSize;
            }
            fontMetrics.ascent -= aHeight;
        }

        // Space after is added only when the span runs to the end of the text, and only when the
        // noSpaceAfter flag is off.
        if ((end == text.length()) && (!noSpaceAfter)) {
            if (spaceAfterInPercent) {
                bHeight = (spaceAfter * lineHeight) / 100;
            } else {
                bHeight = spaceAfter * relativeSize;
            }
            fontMetrics.descent += bHeight;
        }
    }
}
