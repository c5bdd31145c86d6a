package com.qo.android.quickword;

import android.graphics.Canvas;

import java.util.List;

/**
 * Helper class that calculates image span position.
 */
public class ImageSpanLayout {

    private final Float[] firstOffsets;
    private final Float[] secondOffsets;
    private final QWImageSpan span;
    private final float scale;

    /**
     * marker is ignored.
     */
    ImageSpanLayout(final List<Float> offsets, final List<Float> maxLineHeightToOffset,
            final QWImageSpan span, final float scale, final byte marker) {
        this(offsets, maxLineHeightToOffset, span, scale);
    }

    /**
     * relativeFrom values are compared ignoring case, while the wrap value is matched
     * case-sensitively.
     */
    private static boolean isRelativeToPageHorizontally(final QWImageSpan span) {
        return "page".equalsIgnoreCase(span.getHorizontalRelativeFrom());
    }

    private static boolean isRelativeToPageVertically(final QWImageSpan span) {
        return "page".equalsIgnoreCase(span.getVerticalRelativeFrom());
    }

    private static boolean isRelativeToColumnHorizontally(final QWImageSpan span) {
        return "column".equalsIgnoreCase(span.getHorizontalRelativeFrom());
    }

    private static boolean isRelativeToColumnVertically(final QWImageSpan span) {
        return "column".equalsIgnoreCase(span.getVerticalRelativeFrom());
    }

    private static boolean isRelativeToParagraphVertically(final QWImageSpan span) {
        return "paragraph".equalsIgnoreCase(span.getVerticalRelativeFrom());
    }

    /**
     * wrapNone with a locked anchor draws behind the text; wrapNone with an unlocked anchor draws
     * in front of it.
     */
    private static boolean isWrapNoneBehindText(final QWImageSpan span) {
        return ("wrapNone".equals(span.getAnchorWrap()) && span.isAnchorLocked());
    }

    private static boolean isWrapNoneInFront(final QWImageSpan span) {
        return ("wrapNone".equals(span.getAnchorWrap()) && !span.isAnchorLocked());
    }

    /**
     * @return is the ImageSpan represented by the instance of this class is to be drawn BEHIND the text
     */
    public boolean isBehindText() {
        return isWrapNoneBehindText(span);
    }

    /**
     * @return is the ImageSpan represented by the instance of this class is to be drawn IN FRONT of the text
     */
    public boolean isInFront() {
        return isWrapNoneInFront(span);
    }

    /**
     * Constructor.
     *
     * @param offsets horizontal offsets
     * @param maxLineHeightToOffset vertical offsets
     * @param span the image span
     * @param scale drawing scale
     */
    private ImageSpanLayout(final List<Float> offsets, final List<Float> maxLineHeightToOffset,
            final QWImageSpan span, final float scale) {
        // The lists are copied into arrays here, so later changes to the lists do not affect the
        // layout.
        this.firstOffsets = new Float[offsets.size()];
        offsets.toArray(firstOffsets);

        this.secondOffsets = new Float[maxLineHeightToOffset.size()];
        maxLineHeightToOffset.toArray(secondOffsets);

        this.span = span;
        this.scale = scale;
    }

    /**
     * Draw the span with current scale.
     *
     * @param canvas
     * @return the result of drawing the span, or 0 if the span placement is not supported
     */
    public int drawSpan(final Canvas canvas) {
        int result = 0;
        if (isSupported()) {
            float offsetX = 0f;
            float offsetY = 0f;

            if (isRelativeToPageHorizontally(span) || isRelativeToColumnHorizontally(span)) {
                // Page or column placement sums every offset except the last two: [10, 20, 30, 40]
                // gives 30. With fewer than three entries the sum is 0.
                for (int i = 0; i < firstOffsets.length - 2; i++) {
                    offsetX += firstOffsets[i];
                }
            }

            if (isRelativeToPageVertically(span) || isRelativeToColumnVertically(span)) {
                for (int i = 0; i < secondOffsets.length - 2; i++) {
                    offsetY += secondOffsets[i];
                }
            } else if (isRelativeToParagraphVertically(span)) {
                // Paragraph placement sums all vertical offsets.
                for (Float offset : secondOffsets) {
                    offsetY += offset;
                }
            }

            // Anchor offsets are multiplied by scale, but the top offset is added unscaled.
            offsetX += span.getAnchorHorizontalOffset() * scale;
            offsetY += span.getAnchorVerticalOffset() * scale;
            offsetY += span.getWrapTop();

            result = span.draw(canvas, offsetX, offsetY, scale);
        }
        return result;
    }

    /**
     * Supported only for a page or column horizontal origin, a page, column or paragraph vertical
     * origin, and wrapNone. Anything else is not drawn.
     */
    public static boolean isFloatingSupported(final QWImageSpan span) {
        return (isRelativeToPageHorizontally(span) || isRelativeToColumnHorizontally(span))
                && (isRelativeToPageVertically(span) || isRelativeToColumnVertically(span) || isRelativeToParagraphVertically(span))
                && (isWrapNoneBehindText(span) || isWrapNoneInFront(span));
    }

    /**
     * @return {@code true} if the floating placement of the span is supported.
     */
    public boolean isSupported() {
        return isFloatingSupported(span);
    }
}
