package com.qo.android.quickpoint;

/**
 * Runner that defines increment rate of the progress value
 *
 */
final class ProgressRateRunnable implements Runnable {
	private ProgressAnimator animator;
	private int duration;

	/**
	 * Constructor
	 *
	 * @param animator
	 * 			progress change handler
	 * @param duration
	 * 			expected duration of task
	 */
	ProgressRateRunnable(ProgressAnimator animator, int duration) {
		this.animator = animator;
		this.duration = duration;
	}

	@Override
	public final void run() {
		animator.progress = 0;
		// Example: duration 500 gives 20 per step, 2000 gives 1.75. A zero duration gives
		// Infinity, and negative durations take the first branch.
		animator.increment = (duration < 1000 ? 10000.0F / duration : 3500.0F / duration);
	}
}
