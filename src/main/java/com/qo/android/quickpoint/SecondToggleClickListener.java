package com.qo.android.quickpoint;

import android.view.View;

/**
 * Click listener that pauses the slideshow and applies the previous zoom scale.
 */
final class SecondToggleClickListener implements View.OnClickListener {
	private Quickpoint quickpoint;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 */
	SecondToggleClickListener(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void onClick(View view) {
		// Every click resets and pauses the slideshow first, even if it was already paused.
		quickpoint.resetSlideshow();

		quickpoint.slideshowController.pause();
		// Saves the previous zoom scale from zoomController.
		ZoomScaleManager.saveZoomScale(quickpoint.zoomManager.getPreviousZoomScale(), true);
	}
}
