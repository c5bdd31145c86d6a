package com.qo.android.quickpoint;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.ui.FloatingToolbar;

/**
 * Animation listener for toolbar hiding
 */
final class ToolbarHideListener implements Animation.AnimationListener {
	private FloatingToolbar toolbar;

	/**
	 * Constructor
	 *
	 * @param toolbar
	 * 			floating toolbar that will be animated
	 */
	ToolbarHideListener(FloatingToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hidden only after the animation ends so the hide animation stays on screen; INVISIBLE
		// keeps the toolbar's layout space.
		toolbar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
