/*
 * Carries one touch captured by TouchDispatchThread; when run through runWithSheetView it passes
 * the view, event and coordinates to the controller's dispatchTouch with false as the last
 * argument.
 */
package com.qo.android.quicksheet;

import android.view.MotionEvent;
import android.view.View;

final class TouchDispatchRunnable implements Runnable {

    private TouchDispatchThread thread;
    private View view;
    private int y;
    private int x;
    private MotionEvent event;

    TouchDispatchRunnable(final TouchDispatchThread touchDispatchThread, final View view, final MotionEvent event, final int x, final int y) {
        this.thread = touchDispatchThread;
        this.view = view;
        this.event = event;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        this.thread.owner.dispatchTouch(this.view, this.event, this.x, this.y, false);
    }
}
