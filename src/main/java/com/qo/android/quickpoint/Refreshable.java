package com.qo.android.quickpoint;

/**
 * Something that can be refreshed.
 */
public interface Refreshable {

	/**
	 * Refresh the receiver.
	 */
	void refresh();
}
