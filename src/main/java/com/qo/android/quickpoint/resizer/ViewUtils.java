package com.qo.android.quickpoint.resizer;

/**
 * What of a frame a view transform is taken for: the shape itself or its text, which keeps
 * upright when the text is turned by 90 or 270 degrees.
 */
public final class ViewUtils {

    public enum Element {
        SHAPE,
        TEXT
    }

    private ViewUtils() {
    }
}
