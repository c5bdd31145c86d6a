/*
 * Receives fling velocities; the return value reports whether the fling was handled.
 */
package com.qo.android.quickpoint;

public interface ScrollListener
{
	boolean onFling(float velocityX, float velocityY);
}
