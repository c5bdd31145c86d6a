/*
 * Blinks the text cursor by toggling slideView.initialized every 500 ms, handing the value to the
 * selection and redrawing. pause removes the pending callback; resume only clears the flag, so run
 * must be posted again to restart.
 */
package com.qo.android.quickpoint;

import android.os.Handler;

final class CursorBlinkHandler extends Handler implements Runnable {
	private boolean paused;
	private SlideView slideView;

	CursorBlinkHandler(SlideView slideView) {
		this.slideView = slideView;
	}


	@Override
	public final void run() {
		if (!paused) {
			removeCallbacks(this);
			slideView.initialized = !slideView.initialized;
			slideView.getSelection().setPendingUpdate(slideView.initialized);
			slideView.invalidate();
			postDelayed(this, 500);
		}
	}

	/**
	 * Pause updates.
	 */
	final void pause() {
		if (!paused) {
			removeCallbacks(this);
			paused = true;
		}
	}

	/**
	 * Resume updates.
	 */
	final void resume() {
		paused = false;
	}
}
