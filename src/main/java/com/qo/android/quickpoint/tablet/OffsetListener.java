/*
 * Callback interface that receives a new x and y offset pair.
 */
package com.qo.android.quickpoint.tablet;

public interface OffsetListener
{
	public void onOffsetChanged(int offsetX, int offsetY);
}
