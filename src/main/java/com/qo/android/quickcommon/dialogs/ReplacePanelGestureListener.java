/*
 * Turns gesture callbacks into drag state on a ReplacePanel. onDown resets the accumulated drag
 * and prepares the slide. onScroll adds up drag distance along the panel's orientation, stores a
 * bounded tracking offset and redraws. onFling switches to FLYING and posts the panel's slide
 * runnable to finish the motion. totalDx and totalDy are package-visible because
 * ReplacePanelTouchListener seeds them before scrolling starts.
 */
package com.qo.android.quickcommon.dialogs;

import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.dialogs.ReplacePanel.State;
import com.qo.android.touch.gesture.GestureListener;

/**
 * In order to support dragging the whole panel quickly, speeds up dragging the panel when not holding the
 * handle
 */
final class ReplacePanelGestureListener implements GestureListener {
    float totalDy;
    float totalDx;
    private ReplacePanel panel;

    ReplacePanelGestureListener(ReplacePanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        totalDy = 0.0f;
        totalDx = 0.0f;
        panel.prepareSlide();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e, float v, float v1) {
        panel.state = State.FLYING;
        // Only the velocity along the panel's axis is kept: horizontal panels use v, vertical
        // panels use v1.
        panel.flingVelocity = panel.orientation != LinearLayout.VERTICAL ? v : v1;
        panel.post(panel.slideRunnable);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Do nothing
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v1) {
        float offsetX = 0.0f;
        final float offsetY;

        panel.state = State.TRACKING;

        if (panel.orientation == LinearLayout.VERTICAL) {
            // Scroll distances come as previous minus current position, so subtracting adds up
            // movement in the finger's direction.
            totalDy -= v1;
            if (panel.getHandleLocation() == 0) {
                // With handle location 0 the offset is bounded between -slideHeight and 0; with
                // any other location it is bounded between 0 and slideHeight.
                offsetY = panel.clamp(totalDy, -panel.slideHeight, 0);
            }
            else {
                offsetY = panel.clamp(totalDy, 0, panel.slideHeight);
            }
        }
        else {
            totalDx -= v;
            if (panel.getHandleLocation() == 2) {
                offsetX = panel.clamp(totalDx, -panel.slideWidth, 0);
            }
            else {
                offsetX = panel.clamp(totalDx, 0, panel.slideWidth);
            }
            offsetY = 0.0f;
        }

        if (offsetX != panel.trackingOffsetX || offsetY != panel.trackingOffsetY) {
            panel.trackingOffsetX = offsetX;
            panel.trackingOffsetY = offsetY;
        }

        // Redraws on every scroll, even when the offsets did not change.
        panel.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
}
