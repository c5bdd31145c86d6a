package com.qo.android.quickpoint;

/**
 * Runnable wrapper that refreshes the slide number display.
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
        this.quickpoint.updateSlideNumber();
    }
}
