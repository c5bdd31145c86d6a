/*
 * Turns slideshow touch gestures into controller actions. A long press places the pointer at the
 * touch point, pauses the show and syncs the controls; a fling moves to the next or previous
 * slide.
 */
package com.qo.android.quickpoint;

import android.view.MotionEvent;

import com.qo.android.touch.gesture.SimpleGestureListener;

final class SlideshowGestureListener extends SimpleGestureListener
{
    private SlideshowView slideshowView;
    
    SlideshowGestureListener(final SlideshowView slideshowView) {
        super();
        this.slideshowView = slideshowView;
    }
    
    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        final int state = this.slideshowView.controller.getState();
        final SlideshowController controller = this.slideshowView.controller;
        // A long press is ignored when the controller reports state 3, the value ZoomScaleRunnable
        // stores once the show runs past its last slide.
        if (state != 3) {
            this.slideshowView.setLongPressActive(true);
            this.slideshowView.positionPointer((int)motionEvent.getX(), (int)motionEvent.getY());
            this.slideshowView.controller.pause();
            this.slideshowView.controls.setState(this.slideshowView.controller.getState());
        }
    }
    
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final float n, final float n2) {
        // The next slide is shown when velocityX plus velocityY is negative: vx -500 with vy 100
        // goes forward, while vx 300 with vy -100 goes back. Every fling is reported as handled.
        if (n2 < -n) {
            this.slideshowView.goToNextSlide(false);
        }
        else {
            this.slideshowView.goToPreviousSlide(false);
        }
        return true;
    }
}
