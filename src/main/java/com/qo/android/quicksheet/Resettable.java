package com.qo.android.quicksheet;

/**
 * Implemented by classes that can be reset.
 */
public interface Resettable {

	/**
	 * Called to return the implementing object to its reset state.
	 */
	public void onReset();
}
