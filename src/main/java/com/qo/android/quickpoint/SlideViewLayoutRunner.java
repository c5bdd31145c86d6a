package com.qo.android.quickpoint;

import android.view.ViewParent;

/**
 * Runner that scrolls the scroll view to the given slide view
 */
final class SlideViewLayoutRunner implements Runnable {
	
	private Quickpoint quickpoint;
	private SlideView slideView;
	private ViewParent parent;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 * @param slideView
	 * 			view to scroll to
	 * @param parent
	 * 			parent of the slide view
	 */
	SlideViewLayoutRunner(Quickpoint quickpoint, SlideView slideView, ViewParent parent) {
		this.quickpoint = quickpoint;
		this.slideView = slideView;
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Scrolls quickpoint.scrollView; parent is the one captured at construction, not read
		// again when this runs.
		SlideshowOverlay.scrollToView(quickpoint.scrollView, slideView, parent, true);
	}
}
