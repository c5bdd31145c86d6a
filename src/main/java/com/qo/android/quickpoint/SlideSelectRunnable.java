/*
 * Runnable that selects the slide at the given index in the slide list, then updates the displayed
 * slide number to match.
 */
package com.qo.android.quickpoint;

final class SlideSelectRunnable implements Runnable
{
    private Quickpoint quickpoint;
    private int index;
    
    SlideSelectRunnable(final Quickpoint quickpoint, final int index) {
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
