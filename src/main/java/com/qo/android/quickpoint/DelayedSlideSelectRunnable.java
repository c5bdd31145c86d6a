/*
 * Deferred task that selects the slide at a fixed index in the slide list, then refreshes the
 * displayed slide number.
 */
package com.qo.android.quickpoint;

final class DelayedSlideSelectRunnable implements Runnable
{
    private Quickpoint quickpoint;
    private int index;
    
    DelayedSlideSelectRunnable(final Quickpoint quickpoint, final int index) {
        super();
        this.quickpoint = quickpoint;
        this.index = index;
    }
    
    @Override
    public final void run() {
        this.quickpoint.slideList.selectSlide(this.index);
        this.quickpoint.updateSlideNumber();
    }
}
