/*
 * Pans a table sprite by dragging it. The constructor scales the table's size and its per-column
 * and per-row minimum extents into view units. onDrag offsets the sprite and clamps the drag so
 * the scaled content stays at least those minimums. onRelease reports the final size to the edit
 * listener as ratios and resets the offset. dragX and dragY are shared between onDrag and
 * onRelease, and onPress zeroes them so a press with no move reports nothing.
 */
package com.qo.android.quickword.ui;

import android.view.MotionEvent;

import com.qo.android.quickword.ZoomController;
import com.qo.android.quickword.layout.TableItem;

/**
 * Pans a table. Needs to know limits.
 */
final class PanGestureHandler extends GestureHandler {

    private TableControlsLayout host;
    private final float minOffsetX;
    private final float minOffsetY;
    private float dragX = 0;
    private float dragY = 0;
    private final float contentWidth;
    private final float contentHeight;

    public PanGestureHandler(TableControlsLayout controlsLayout, DrawableSprite drawable) {
        super(controlsLayout, drawable);
        host = controlsLayout;
        // In continuous mode the content size is also divided by the maximum zoom; otherwise zoom
        // stays 1 and only the createBridge() factor applies.
        float zoom = 1;
        if (host.pageControl.isContinuousMode())
            zoom = ZoomController.getMaxZoom2();
        // tick is 12.5 times createBridge(); with a bridge of 2 it is 25, so a 4-column table gets
        // a minOffsetX of 100.
        float tick = 250.0F / 20.0F * (float) host.pageControl.createBridge();
        TableItem table = host.getTableBlock();
        contentWidth = table.getIntWidth() * (float) host.pageControl.createBridge() / zoom;
        contentHeight = table.getHeight() * (float) host.pageControl.createBridge() / zoom;
        minOffsetX = table.getTable().getGridColWidths().size() * tick;
        minOffsetY = table.getRows().size() * tick;
    }

    // Touch handlers
    @Override
    public void onPress(MotionEvent event) {
        super.onPress(event);

        // Without this reset, a click with no move would reuse the previous gesture's drag and
        // onRelease would report a stale resize.
        dragX = 0f;
        dragY = 0f;
    }

    @Override
    public void onDrag(float dragX, float dragY, MotionEvent event) {
        this.dragX = dragX;
        this.dragY = dragY;
        // The unclamped offset is applied first, and then applied again below once the limits are
        // checked.
        shape.setOffset(this.dragX, this.dragY);

        float newW = contentWidth + this.dragX;
        float newH = contentHeight + this.dragY;

        // Keep table inside stuff
        if (newW < minOffsetX) {
            // The clamp makes contentWidth + dragX equal minOffsetX: with a width of 300, a
            // minimum of 100 and a drag of -250, newW is 50, so dragX becomes -200.
            this.dragX = minOffsetX - contentWidth;
        }
        if (newH < minOffsetY) {
            this.dragY = minOffsetY - contentHeight;
        }
        shape.setOffset(this.dragX, this.dragY);

        host.pageControl.postInvalidate();
    }

    @Override
    public void onRelease(MotionEvent event) {
        super.onRelease(event);

        // Reports the new size relative to the old, so a width of 300 dragged by +60 gives 1.2; a
        // gesture with no drag reports nothing.
        if (dragX != 0 || dragY != 0) {
            float newW = contentWidth + dragX;
            float newH = contentHeight + dragY;

            newW = newW / contentWidth;
            newH = newH / contentHeight;
            if (host.editListener != null) {
                host.editListener.onScroll(newW, newH);
            }
        }
        // The sprite snaps back to its resting place, because the actual resize is left to the
        // listener.
        shape.setOffset(0, 0);
    }
}
