/*
 * Enables the slideshow's next button only while the current slide index is below the last slide
 * the document finds, and that last slide depends on whether the show loops.
 */
package com.qo.android.quickpoint;

final class UpdateNextButtonRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    UpdateNextButtonRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.slideshowControls.setNextEnabled(this.quickpoint.currentSlide < this.quickpoint.document.findLastSlide(this.quickpoint.slideshowController.isLooping()));
    }
}
