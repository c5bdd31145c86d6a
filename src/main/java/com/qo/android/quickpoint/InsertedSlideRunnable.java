package com.qo.android.quickpoint;

/**
 * Shows an inserted slide in the film, once the film holds its view, as selectSlide does.
 */
final class InsertedSlideRunnable implements Runnable
{
    private Quickpoint quickpoint;
    private int index;
    
    InsertedSlideRunnable(final Quickpoint quickpoint, final int index) {
        super();
        this.quickpoint = quickpoint;
        this.index = index;
    }
    
    @Override
    public final void run() {
        this.quickpoint.showSlide(this.index);
    }
}
