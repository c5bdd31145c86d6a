package com.qo.android.quickpoint;

/**
 * Runner that scrolls the slide list to the selected slide
 */
final class ScrollListToSelectedRunnable implements Runnable {
	private Quickpoint quickpoint;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 */
	ScrollListToSelectedRunnable(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void run() {
		// The target is whichever slide is selected when this runs, not when it is posted.
		quickpoint.scrollListToSelected();
	}
}
