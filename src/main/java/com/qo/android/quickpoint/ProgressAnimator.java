package com.qo.android.quickpoint;

import android.content.Context;

import org.apache.poi.a.b;

/**
 * Turns b callbacks into activity progress; both overrides hop to the UI thread before touching
 * progress or increment.
 */
public final class ProgressAnimator implements b {
	final Quickpoint quickpoint;

	float increment;
	float progress;

	public ProgressAnimator(Quickpoint quickpoint, Context context) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final boolean a() {
		// need to post the step update on the GUI thread because we're likely
		// to be elsewhere.
		// otherwise it might crash from trying to make changes to the UI.
		quickpoint.runOnUiThread(new ProgressStepRunnable(this));

		// Always returns false after posting the step.
		return false;
	}

	/**
	 * Resets the progress and sets the step size on the UI thread
	 *
	 * @param anInt
	 * 			expected duration of the task
	 */
	@Override
	public final void a(int anInt) {
		quickpoint.runOnUiThread(new ProgressRateRunnable(this, anInt));
	}
}
