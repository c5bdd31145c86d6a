/*
 * Receives x and y coordinates when a position changes or is set.
 */
package com.qo.android.quickpoint;

public interface PositionListener {
	public void onPositionChanged(int x, int y);

	public void onPositionSet(int x, int y);
}
