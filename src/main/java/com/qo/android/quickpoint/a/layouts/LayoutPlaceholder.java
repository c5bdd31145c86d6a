package com.qo.android.quickpoint.a.layouts;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Shape data whose bounds are given relative to the slide size.
 */
public final class LayoutPlaceholder extends org.apache.poi.xslf.shape.ShapeData {

    /**
     * Constructs a new LayoutPlaceholder with relative bounds.
     *
     * @param placeholderType placeholder type
     * @param slideSize bounds of the slide
     * @param left Relative left bound of the shape.
     * @param top Relative top of the shape.
     * @param right Relative right bound of the shape.
     * @param bottom Relative bottom of the shape.
     */
    public LayoutPlaceholder(final int placeholderType,
                             final RectF slideSize,
                             final float left,
                             final float top,
                             final float right,
                             final float bottom) {
        // Read back through getIndex() when insertSlideWithLayout maps placeholder types.
        setIndex(placeholderType);
        float documentWidth = slideSize.width();
        float documentHeight = slideSize.height();
        // Fractions are scaled by width and height and truncated by the int cast, so left 0.25 on
        // a slide 960 wide gives 240. The slide's own left and top are not added.
        setBounds(new Rect((int) (left * documentWidth),
                (int) (top * documentHeight),
                (int) (right * documentWidth),
                (int) (bottom * documentHeight)));
    }
}
