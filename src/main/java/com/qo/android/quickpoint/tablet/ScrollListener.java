/*
 * Callback interface that receives the new scroll x and y position.
 */
package com.qo.android.quickpoint.tablet;

public interface ScrollListener
{
	public abstract void onScrollChanged(int scrollX, int scrollY);
}
