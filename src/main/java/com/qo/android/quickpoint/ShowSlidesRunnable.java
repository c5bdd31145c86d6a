package com.qo.android.quickpoint;

/**
 * Runnable wrapper that rebuilds the slide list and shows the slides again (with the slide
 * number), after a slide was moved or deleted.
 */
final class ShowSlidesRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    ShowSlidesRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.slideList.refresh();
        this.quickpoint.refreshSlides();
    }
}
