package com.qo.android.quicksheet;

/**
 * Event listener for events triggered when the inline editor is hidden.
 */
public interface InlineHideListener {
	/**
	 * Called when the inline editor is hidden.
	 */
	void onHide();
}
