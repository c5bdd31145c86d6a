package com.qo.android.quickpoint;

import android.view.View;
import android.view.ViewParent;

/**
 * Runnable that scrolls the list scroll view to a child view
 *
 */
final class ChildViewLayoutRunner implements Runnable {
	private Quickpoint quickpoint;
	private View view;
	private ViewParent parent;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 * @param view
	 * 			view to scroll to
	 * @param parent
	 * 			parent of the view
	 */
	ChildViewLayoutRunner(Quickpoint quickpoint, View view, ViewParent parent) {
		this.quickpoint = quickpoint;
		this.view = view;
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Targets quickpoint.listScrollView through scrollToViewParent; SlideViewLayoutRunner does
		// the same for quickpoint.scrollView through scrollToView.
		SlideshowOverlay.scrollToViewParent(quickpoint.listScrollView, view, parent, true);
	}
}
