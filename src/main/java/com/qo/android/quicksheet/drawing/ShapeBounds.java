/*
 * Mutable rectangle for a drawing shape, with an index, an offset and a level kept alongside it;
 * DrawingController moves and resizes it as the editor frame changes.
 */
package com.qo.android.quicksheet.drawing;

import android.graphics.Rect;

final public class ShapeBounds {

    private int index;
    private int offset;
    private int level;
    private Rect rect;

    public ShapeBounds(int index, int offset, Rect rect, int level) {
        this.index = index;
        this.offset = offset;
        this.level = level;
        // Copies the caller's Rect, so later setRect calls leave the caller's object unchanged.
        this.rect = new Rect(rect);
        new Rect(rect);
    }

    /**
     * The first argument becomes the top and the second becomes the left, while width and height
     * are kept.
     */
    public final void moveTo(int left, int top) {
        setRect(top, left, rect.width() + top, rect.height() + left);
    }

    /**
     * The last two arguments are extents, so setBounds(10, 20, 30, 40) gives left 20, top 10,
     * right 60 and bottom 40.
     */
    public final void setBounds(int top, int left, int bottom, int right) {
        setRect(left, top, left + right, top + bottom);
    }

    private void setRect(int left, int top, int right, int bottom) {
        rect.set(left, top, right, bottom);
    }

    public final int getLeft() {
        return rect.left;
    }

    public final int getTop() {
        return rect.top;
    }

    public final int getHeight() {
        return rect.height();
    }

    public final int getWidth() {
        return rect.width();
    }

    public final int getIndex() {
        return index;
    }
    
    public final void setOffset(int offset) {
        this.offset = offset;
    }
    
    public final int getOffset(){
        return offset;
    }
    
    public final int getLevel(){
        return level;
    }
}
