package com.qo.android.quickpoint;

/**
 * Runner that adds a slide view
 */
final class SlideViewAdder implements Runnable {

	private Quickpoint quickpoint;
	private SlideView slideView;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 * @param slideView
	 * 			slide item
	 */
	SlideViewAdder(Quickpoint quickpoint, SlideView slideView) {
		this.quickpoint = quickpoint;
		this.slideView = slideView;
	}

	@Override
	public final void run() {
		// The view is attached to filmLayout first; both gesture detectors are then created on the
		// attached view.
		quickpoint.filmLayout.addView(slideView);
		slideView.createGestureDetector();
		slideView.createSelectionGestureDetector();
	}
}
