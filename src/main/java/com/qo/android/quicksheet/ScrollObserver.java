/*
 * Observer told of each scroll position and of the end of a scroll.
 */
package com.qo.android.quicksheet;

public interface ScrollObserver
{
	public void onScrolled(int scrollX, int scrollY);



	public void onScrollFinished();
}
