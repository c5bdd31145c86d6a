package com.qo.android.quicksheet.drawing.ui;

/**
 * Told what the user does with the drawing editor's handles: delete, move and resize, with the
 * frame's top and left while moving and its height and width while resizing.
 */
public interface DrawingControlListener {
    /** The delete handle was tapped. */
    void recordBoundsChange();

    /** A move starts at this top and left. */
    void showOverlay(int top, int left);

    void moveDrawing(int top, int left);

    void finishMove(int top, int left);

    void resizeDrawing(int height, int width);

    void finishResize(int height, int width);
}
