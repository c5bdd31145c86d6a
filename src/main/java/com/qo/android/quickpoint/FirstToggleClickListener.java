package com.qo.android.quickpoint;

import android.view.View;

/**
 * Click listener that pauses the slideshow and applies the next zoom scale.
 */
final class FirstToggleClickListener implements View.OnClickListener {
	private Quickpoint quickpoint;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 */
	FirstToggleClickListener(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void onClick(View view) {
		// Every click resets and pauses the slideshow first, even if it was already paused.
		quickpoint.resetSlideshow();

		quickpoint.slideshowController.pause();
		// Saves the next zoom scale from zoomController.
		ZoomScaleManager.saveZoomScale(quickpoint.zoomManager.getNextZoomScale(), true);
	}
}
