package com.qo.android.quickword.editors;

/**
 * Usable area for a picture at a text position.
 */
public final class PageSize {
    /**
     * editor page area
     */
    public final float width, height;

    /**
     * Only the usable width and height are kept; the full sizes are not stored.
     */
    PageSize(float w, float h, float fullWidth, float fullHeight) {
        this.width = w;
        this.height = h;
    }
}
