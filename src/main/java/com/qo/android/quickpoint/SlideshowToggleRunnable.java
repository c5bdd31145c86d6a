package com.qo.android.quickpoint;

/**
 * Runner that scrolls to the edited shape, or else to the current slide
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
			quickpoint.scrollToSelection(true);
		}
		else {
			quickpoint.scrollToCurrentSlide(true);
		}
	}
}
