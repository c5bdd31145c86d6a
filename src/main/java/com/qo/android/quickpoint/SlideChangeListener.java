package com.qo.android.quickpoint;

/**
 * Receives slide changed events
 */
public interface SlideChangeListener {

	/**
	 * Called with the index of the slide that is now current.
	 */
	void onSlideChanged(int newSlideIndex);
}
