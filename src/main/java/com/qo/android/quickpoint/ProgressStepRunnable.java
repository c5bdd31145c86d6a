package com.qo.android.quickpoint;

/**
 * Runner that advances the progress value
 */
final class ProgressStepRunnable implements Runnable {
	private ProgressAnimator animator;

	/**
	 * Constructor
	 *
	 * @param animator
	 * 			progress change handler
	 */
	ProgressStepRunnable(ProgressAnimator animator) {
		this.animator = animator;
	}

	@Override
	public final void run() {
		animator.progress += animator.increment;
		// Progress accumulates as a float and is truncated only when set, so fractional increments
		// add up.
		animator.quickpoint.setProgress((int) animator.progress);
	}
}
