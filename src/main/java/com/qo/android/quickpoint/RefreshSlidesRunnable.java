package com.qo.android.quickpoint;

/**
 * Runner that refreshes the slides
 */
final class RefreshSlidesRunnable implements Runnable {
	private Quickpoint quickpoint;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 */
	RefreshSlidesRunnable(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void run() {
		// The refresh runs when this is posted, not when it is created.
		quickpoint.refreshSlides();
	}
}
