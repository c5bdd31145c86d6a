/*
 * Resizes a table row by dragging its handle vertically. The constructor measures the row and
 * precomputes cumulative offsets of the following row boundaries for snapping. onDrag moves the
 * sprite, snaps to a nearby boundary and stops the row from going below zero height. onRelease
 * converts the offset back into a row height and reports it with the row index.
 */
package com.qo.android.quickword.ui;

import android.view.MotionEvent;

import com.qo.android.quickword.layout.TableItem;

/**
 * Abstracts away the differences in row resizing.
 */
final class RowResizeHandler extends GestureHandler {

    private TableControlsLayout host;
    private float[] stopOffsets;
    private float dragOffset = 0;
    private float baseOffset;
    private float startOffset = 0;

    RowResizeHandler(TableControlsLayout center, TableCellDrawable drawable) {
        super(center, drawable);
        host = center;

        int idx = drawable.getCellIndex();

        TableItem table = host.getTableBlock();
        // The row height is divided by the table width and scaled by createBridge(), the same
        // units the stop offsets use.
        baseOffset = table.getRow(idx).getHeight() / table.getWidth() * (float) host.pageControl.createBridge();

        // Precompute for snapping
        stopOffsets = new float[table.getRows().size() - idx + 1];
        stopOffsets[0] = 0;
        int stopIdx = 1;
        for (int i = idx; i < table.getRows().size(); i++) {
            stopOffsets[stopIdx] =
                    (stopOffsets[stopIdx - 1] + table.getRow(i).getHeight() / table.getWidth()
                            * (float) host.pageControl.createBridge());
            stopIdx++;
        }
    }

    // Touch handlers
    @Override
    public void onPress(MotionEvent event) {
        super.onPress(event);

        dragOffset = 0f;
    }

    @Override
    public void onDrag(float dragX, float dragY, MotionEvent event) {
        dragOffset = dragY;
        shape.setOffset(0, dragOffset);

        // Snaps to the first stop within dragThreshold of the new edge. With a base of 40, a drag
        // of 18, a stop at 60 and a threshold of 5, the gap is 2, so the drag becomes 20.
        for (int i = 0; i < stopOffsets.length; i++) {
            float newOffset = baseOffset + dragOffset;
            float offset = stopOffsets[i] - newOffset;
            if (Math.abs(offset) < TableControlsLayout.dragThreshold) {
                dragOffset += offset;
                shape.setOffset(0, dragOffset);
                break;
            }
        }

        // Keep table inside stuff
        if (baseOffset + dragOffset < 0) {
            dragOffset = 0 - baseOffset;
            shape.setOffset(0, dragOffset);
        }

        host.pageControl.postInvalidate();
    }

    @Override
    public void onRelease(MotionEvent event) {
        super.onRelease(event);

        // Nothing is reported when there was no drag or no listener.
        if (dragOffset != 0 && host.editListener != null) {
            int idx = ((TableCellDrawable) shape).getCellIndex();
            TableItem table = host.getTableBlock();

            // Undoes the scaling: the offset divided by the bridge is added to height/width and
            // multiplied by 20, then truncated. With a ratio of 0.5, a drag of 10 and a bridge of
            // 2, this gives (0.5+5)*20 = 110.
            int newh = (int) ((table.getRow(idx).getHeight() / table.getWidth()
                    + dragOffset / (float) host.pageControl.createBridge()) * 20.0f);
            host.editListener.onSelectionChanged(idx, newh);
        }
        shape.setOffset(0, 0);
    }
}
