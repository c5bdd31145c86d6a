/*
 * No-op listener for GestureDetector2 that reports every gesture as unhandled; subclasses override
 * only the callbacks they need, including the double-tap callbacks that the detector calls only on
 * this type.
 */
package com.qo.android.touch.gesture;

import android.view.MotionEvent;

public class SimpleGestureListener implements GestureListener {
    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(final MotionEvent e) {
        return false;
    }

    /**
     * Takes no event; the detector calls it on the second down of a double tap, on each later move
     * and on the final up.
     */
    public boolean onDoubleTapUp() {
        return false;
    }

    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return false;
    }
}
