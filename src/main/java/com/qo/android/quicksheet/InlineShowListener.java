package com.qo.android.quicksheet;

/**
 * Event listener for events triggered when the inline editor is shown.
 */
public interface InlineShowListener {

	/**
	 * Called when the inline editor is shown.
	 */
	void onShow();
}
