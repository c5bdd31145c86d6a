/*
 * Gesture listener that passes fling velocities to the BiScrollView's fling listener and returns
 * its answer; with no listener set, the fling counts as handled (true).
 */
package com.qo.android.quickpoint;

import android.view.MotionEvent;

import com.qo.android.touch.gesture.SimpleGestureListener;

final class ScrollFlingListener extends SimpleGestureListener
{
    private BiScrollView view;
    
    ScrollFlingListener(final BiScrollView view) {
        super();
        this.view = view;
    }
    
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final float n, final float n2) {
        boolean onFling = true;
        if (this.view.flingListener != null) {
            onFling = this.view.flingListener.onFling(n, n2);
        }
        return onFling;
    }
}
