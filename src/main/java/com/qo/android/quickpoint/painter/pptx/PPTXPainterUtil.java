package com.qo.android.quickpoint.painter.pptx;

/**
 * Names shared by the painters.
 */
public final class PPTXPainterUtil {

    private PPTXPainterUtil() {
    }

    /** Where an effect such as a shadow is anchored on a shape's bounds. */
    public enum RectAlignment {
        TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT
    }
}
