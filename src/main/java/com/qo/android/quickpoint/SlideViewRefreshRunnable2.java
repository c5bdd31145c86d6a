package com.qo.android.quickpoint;

/**
 * Runner that updates the paste state
 */
final class SlideViewRefreshRunnable2 implements Runnable {
	private SlideView slideView;

	/**
	 * Constructor
	 *
	 * @param slideView
	 * 			slide view
	 */
	SlideViewRefreshRunnable2(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public final void run() {
		// Only updates the activity's paste state; the slide view is not redrawn.
		slideView.quickpoint.updatePasteState();
	}
}
