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
		// Only pauses the slideshow; nothing on the toolbar changes here. A touch in the editor
		// before any slideshow has started finds no controller, and there is nothing to pause.
		if (quickpoint.slideshowController != null) {
			quickpoint.slideshowController.pause();
		}
	}
}
