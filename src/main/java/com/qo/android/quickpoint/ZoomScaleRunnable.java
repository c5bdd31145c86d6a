/*
 * Deferred slideshow step that shows the slide at index scale while that index is within the
 * sequence's last slide (which depends on looping), and otherwise ends the show.
 */
package com.qo.android.quickpoint;

final class ZoomScaleRunnable implements Runnable
{
    private SlideshowController zoomScaleHost;
    private final int scale;
    
    ZoomScaleRunnable(final SlideshowController zoomScaleHost, final int scale) {
        super();
        this.zoomScaleHost = zoomScaleHost;
        this.scale = scale;
    }
    
    @Override
    public final void run() {
        if (this.scale <= this.zoomScaleHost.slideSequence.findLastSlide(this.zoomScaleHost.isLooping())) {
            this.zoomScaleHost.slideshowView.showSlide(this.scale);
        }
        else {
            // Past the end, the controller is put in state 3, the view is told the show has
            // finished, and the scheduled runnable reference is cleared.
            this.zoomScaleHost.state = 3;
            this.zoomScaleHost.slideshowView.onSlideshowFinished();
            this.zoomScaleHost.scheduledRunnable = null;
        }
    }
}
