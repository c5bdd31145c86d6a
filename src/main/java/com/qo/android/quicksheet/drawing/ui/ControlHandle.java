package com.qo.android.quicksheet.drawing.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A handle for manipulating the qs editor
 */
abstract class ControlHandle {
    /**
     * Current Editor view
     */
    private QSDrawingEditorView editor;

    /**
     * Additional padding to call to detect a touch on the handle
     */
    private int touchPadding;

    /**
     * How far off the drawing should start and how far from the edges the
     * various handles should reside
     */
    protected int offset;

    protected Bitmap bitmap;

    public ControlHandle(QSDrawingEditorView e, final Bitmap bm) {
        this.editor = e;
        // Starts from the same value as setTouchPadding(10), so the editor's reset to 10 restores
        // it.
        this.touchPadding = android.support.v4.content.a.a(10, editor.getResources());
        this.bitmap = bm;
    }

    /**
     * Sets padding for how much to allow outside the handles to be touched. Use
     * this to set touch areas that make sense for the handles that may be
     * larger than the actual touch needed.
     */
    public final void setTouchPadding(final int pixels) {
        // The value goes through the same helper as the constructor's, not straight into
        // touchPadding.
        this.touchPadding = android.support.v4.content.a.a(pixels, editor.getResources());
    }

    /**
     * Sets how far off the drawing should start and how far from the edges the
     * various handles should reside therefore setting how much padding should
     * be added around this handle
     */
    public final void setOffset(final int handleMargin) {
        this.offset = handleMargin;
    }

    /**
     * Compute the hit rectangle. This includes both the drawable's dimensions
     * and the additional touch padding.
     * 
     * @return the hit rectangle.
     */
    protected final Rect getHitRect() {
        // Worked out from the current frame on each call, so the hit area follows the frame
        // through moves and resizes.
        int cl = getLeft();
        int ct = getTop();
        int cr = cl + bitmap.getWidth();
        int cb = ct + bitmap.getHeight();

        final Rect hitRect = new Rect(cl, ct, cr, cb);

        // Every side grows by the same padding. For example, a 30 by 30 bitmap at left 100, top
        // 200 with padding 10 is hit from x 90 to 140 and y 190 to 240.
        return new Rect((hitRect.left - touchPadding), (hitRect.top - touchPadding), (hitRect.right + touchPadding),
                (hitRect.bottom + touchPadding));
    }

    abstract int getTop();

    abstract int getLeft();
}
