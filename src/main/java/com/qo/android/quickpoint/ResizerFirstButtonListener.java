package com.qo.android.quickpoint;

import android.view.View;

/**
 * This listener is called on the controls displayed over the resizer
 * when user taps on the first button
 * 
 */
final class ResizerFirstButtonListener implements View.OnClickListener {

	private ResizerView resizerView;

	/**
	 * Creates listener
	 * @param resizerView
	 *            the resizer view
	 */
	ResizerFirstButtonListener(ResizerView resizerView) {
		this.resizerView = resizerView;
	}

	@Override
	public final void onClick(View v) {
		// The same call the text menu's copy item makes.
		resizerView.slideView.copy();
	}
}
