package com.qo.android.quickpoint;

import android.view.View;

/**
 * This listener is called on the controls displayed over the resizer
 * when user taps on the second button
 * 
 */
final class ResizerSecondButtonListener implements View.OnClickListener {

	private ResizerView resizerView;

	/**
	 * Creates listener
	 * @param resizerView
	 *             resize view
	 */
	ResizerSecondButtonListener(ResizerView resizerView) {
		this.resizerView = resizerView;
	}

	@Override
	public final void onClick(View v) {
		// The same call the text menu's cut item makes.
		resizerView.slideView.cut();
	}
}
