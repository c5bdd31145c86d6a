/*
 * Drives fling and timed scroll animations for the view with an Android Scroller, one step per
 * posted run. Each start call resets state, starts the Scroller from origin 0,0 and posts itself;
 * each run turns the change since the last step into a scrollByGesture call and posts again until
 * the animation ends or the content sits at an edge on both axes, then sends a final step with
 * state 3.
 */
package com.qo.android.am.pdflib.app;

import android.widget.Scroller;

public final class ScrollController implements Runnable {
	/** The view */
	private RenderView view;
	/** The scroller*/
	private Scroller scroller;

	private int lastX, lastY;
	private boolean aborted, running;
	// 1 marks the first step of a scroll, 2 the steps after it, 3 its end
	private int state;

	/** Constructor */
	public ScrollController(RenderView view) {
		this.view = view;
		this.scroller = new Scroller(view.getContext());
	}

	/**
	 * Stopping first removes any pending run of an earlier animation before the counters restart
	 * at 0.
	 */
	private void reset() {
		stop();
		lastX = lastY = 0;
		aborted = false;
		running = true;
		state = 1;
	}

	public final boolean isRunning() {
		return running;
	}

	@Override
	public final void run() {
		if (aborted) {
			return;
		}

		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			if (x != lastX || y != lastY) {
				// The delta is last minus current, so the view scrolls against the Scroller's
				// motion: a step from 0 to 30 sends dx = -30.
				int dx = lastX - x;
				int dy = lastY - y;

				boolean akhir = view.scrollByGesture(dx, dy, state);

				lastX = x;
				lastY = y;

				if (state == 1) {
					state = 2;
				}
				// When scrollByGesture returns false and the scroll offset is at 0 or at the
				// maximum on both axes, the animation stops early; the maximum is content size
				// minus viewport size.
				if (!akhir) {
					RenderState docStateNow = view.getDocState();
					int maxX = docStateNow.pageLayout.getContentSize().x - view.getViewportWidth();
					int maxY = docStateNow.pageLayout.getContentSize().y
							- view.getViewportHeight();
					boolean maxStartX = (docStateNow.scrollOffset.x == 0)
							|| (docStateNow.scrollOffset.x == maxX);
					boolean maxStartY = (docStateNow.scrollOffset.y == 0)
							|| (docStateNow.scrollOffset.y == maxY);if (maxStartX && maxStartY) {
						stop();view.scrollByGesture(0, 0, 3);return;}}}view.post(this);
		} else {
			// A finished Scroller still sends one final step with state 3 and then clears running.
			view.scrollByGesture(0, 0, 3);running = false;}}

	public final void startFling(int velX, int velY, int minX, int maxX, int minY, 
			int maxY) {
		reset();
		scroller.fling(lastX, lastY, velX, velY, minX, maxX, minY, maxY);

		// When only one bound on an axis is finite, the fling is forced to end on that bound; for
		// example minX 0 with maxX Integer.MAX_VALUE sets the final x to 0.
		if (minX != Integer.MIN_VALUE && maxX == Integer.MAX_VALUE) {
			scroller.setFinalX(minX);
		} else if (minX == Integer.MIN_VALUE && maxX != Integer.MAX_VALUE) {
			scroller.setFinalX(maxX);
		}
		if (minY != Integer.MIN_VALUE && maxY == Integer.MAX_VALUE) {
			scroller.setFinalY(minY);
		} else if (minY == Integer.MIN_VALUE && maxY != Integer.MAX_VALUE) {
			scroller.setFinalY(maxY);
		}
		view.post(this);
	}

	// The scroll always lasts 500 ms; the duration argument is not used
	public final void startScrollBy(int dx, int dy, int duration) {
		reset();
		scroller.startScroll(lastX, lastY, dx, dy, 500);
		view.post(this);
	}

	public final void stop() {
		// Setting aborted makes an already queued run return at once, and removeCallbacks drops
		// pending posts.
		aborted = true;running = false;view.removeCallbacks(this);
		scroller.abortAnimation();}}
