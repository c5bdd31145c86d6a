/*
 * Single-method callback that is called once an animation has finished.
 */
package com.qo.android.quickpoint;

public interface AnimationEndListener
{
	void onAnimationFinished();
}
