/*
 * Holds the zoom-gesture state for one view. The zooming flag turns on as soon as a gesture starts
 * and turns off 500 ms after it ends, through a FlagResetTask on a shared daemon timer. Starting a
 * new gesture cancels any pending reset, so the flag stays true across gestures that follow each
 * other closely.
 */
package com.qo.android.touch;

import android.view.View;

import com.qo.android.quickcommon.zoom.ZoomButtonController;

import java.util.Timer;

public final class ZoomTouchState {

    /**
     * One daemon timer shared by all instances, so it does not keep the process alive.
     */
    private static final Timer RESET_TIMER = new Timer(true);

    private boolean zoomActive;
    /**
     * Volatile because FlagResetTask writes it from the timer thread while callers read it on
     * other threads.
     */
    volatile boolean zooming;
    private FlagResetTask pendingReset;
    private final View view;
    private final ZoomButtonController zoomController;

    public ZoomTouchState(View view, ZoomButtonController zoomController) {
        this.view = view;
        this.zoomController = zoomController;
    }

    public final void setZoomActive(boolean active) {
        this.zoomActive = active;
        if (active) {
            if (pendingReset != null) {
                pendingReset.cancel();
                pendingReset = null;
            }
            zooming = true;
        } else {
            // Keep reporting zooming for a short while after the gesture ends.
            final FlagResetTask task = new FlagResetTask(this);
            // Kept so that a later setZoomActive(true) can cancel the task before it fires.
            pendingReset = task;
            // The reset runs on a shared daemon timer thread 500 ms later, not on the UI thread.
            RESET_TIMER.schedule(task, 500L);
        }
    }

    public final boolean isZoomActive() {
        return zoomActive;
    }

    public final View getView() {
        return view;
    }

    public final boolean isZooming() {
        return zooming;
    }

    public final ZoomButtonController getZoomController() {
        return zoomController;
    }
}
