package com.qo.android.quickpoint;

import android.view.View;

public final class SpinnerHolder {
	SpinnerDrawable spinner;

	/**
	 * Provides spinner drawable for the specified host view
	 * 
	 * @param view
	 *            the host view
	 */
	public SpinnerHolder(View view) {
		// One spinner per holder, bound to the given view at construction.
		spinner = new SpinnerDrawable(view);
	}

}
