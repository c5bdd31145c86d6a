/*
 * Makes the floating toolbar visible as soon as its animation starts, so it is on screen while
 * animating; end and repeat do nothing. ToolbarHideListener does the opposite, hiding it when its
 * animation ends.
 */
package com.qo.android.quickpoint;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.ui.FloatingToolbar;

/**
 * Animation listener for toolbar display
 */
final class ToolbarShowListener implements Animation.AnimationListener {
	private FloatingToolbar toolbar;

	/**
	 * Constructor
	 *
	 * @param toolbar
	 * 			toolbar that will be animated
	 */
	ToolbarShowListener(FloatingToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		toolbar.setVisibility(View.VISIBLE);
	}
}
