package com.qo.android.quickpoint;

/**
 * Runner that switches between slideshow and edit mode
 */
final class SlideshowToggleRunnable implements Runnable {
	private Quickpoint quickpoint;

	SlideshowToggleRunnable(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void run() {
		// A selected slide view switches to edit mode; otherwise slideshow mode starts.
		if (quickpoint.hasSelectedSlideView()) {
			Quickpoint.setEditMode(quickpoint, true);
		}
		else {
			Quickpoint.setSlideshowMode(quickpoint, true);
		}
	}
}
