package com.qo.android.quickpoint;

/**
 * Starts the slide show once the first slide of a document opened in playback mode is loaded.
 */
final class PlaybackModeRunnable implements Runnable
{
    private Quickpoint quickpoint;

    PlaybackModeRunnable(final Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.startSlideshow();
    }
}
