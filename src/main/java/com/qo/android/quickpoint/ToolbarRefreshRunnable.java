package com.qo.android.quickpoint;

/**
 * Runner that pauses the slideshow
 */
final class ToolbarRefreshRunnable implements Runnable {
	private Quickpoint quickpoint;

	ToolbarRefreshRunnable(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void run() {
		// Only pauses the slideshow; nothing on the toolbar changes here.
		quickpoint.slideshowController.pause();
	}
}
