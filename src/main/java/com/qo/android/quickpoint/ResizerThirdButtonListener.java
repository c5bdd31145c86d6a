package com.qo.android.quickpoint;

import android.view.View;

/**
 * This listener is called on the controls displayed over the resizer
 * when user taps on the third button
 * 
 */
final class ResizerThirdButtonListener implements View.OnClickListener {

	private ResizerView resizerView;

	/**
	 * Creates listener
	 * @param resizerView
	 *            the resizer view
	 */
	ResizerThirdButtonListener(ResizerView resizerView) {
		this.resizerView = resizerView;
	}

	@Override
	public final void onClick(View v) {
		// The same call the text menu's paste item makes.
		resizerView.slideView.paste();
	}
}
