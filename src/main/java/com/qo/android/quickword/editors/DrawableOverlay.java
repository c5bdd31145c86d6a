/*
 * Draws a drawable at its intrinsic size below a position triple, and hit-tests touches against
 * the same computed rectangle, so what is drawn and what is touchable always match.
 */
package com.qo.android.quickword.editors;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

abstract class DrawableOverlay {
    public DrawableOverlay(TextSelectionController editor, Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Horizontal shift added to pos[0], chosen by each subclass.
     */
    protected abstract float getOffsetX();

    protected final int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    protected final int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * pos holds x, top y and line height, and the top edge is placed at y plus height. For
     * example, pos {100, 40, 18} with offset -10 gives a rectangle starting at left 90, top 58.
     */
    private Rect computeBounds(float[] pos) {
        int x = (int) (pos[0] + getOffsetX());
        int y = (int) (pos[1] + pos[2]);
        return new Rect(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
    }

    public final void draw(float[] pos, Canvas canvas) {
        Rect bounds = computeBounds(pos);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    public final boolean contains2(float[] pos, float x, float y) {
        Rect rect = computeBounds(pos);
        return rect.contains((int) x, (int) y);
    }

    private final Drawable drawable;
}
