/*
 * Animates flings and timed scrolls of the RenderView with a Scroller, one posted frame at a time.
 * Each start overload resets state through init, which stops any running animation, and begins at
 * origin 0,0. run then feeds position changes to rv.scrollDelta and reposts itself until the
 * Scroller finishes.
 */
package com.qo.android.am.pdflib.app;

import android.widget.Scroller;

public class FlingManager implements Runnable {
	private RenderView rv;
	private Scroller scroller;
	private int lastX, lastY;
	private boolean aborted;
	private boolean flinging;
	private int hint;

	public FlingManager(RenderView rv) {
		super();
		this.rv = rv;
		scroller = new Scroller(rv.getContext());
	}

	private void init() {
		stop();
		lastX = lastY = 0;
		aborted = false;
		flinging = true;
		hint = 1;
	}

	public boolean isFlinging() {
		return flinging;
	}

	public void run() {
		if (!aborted) {
			if (scroller.computeScrollOffset()) {
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
				if (x != lastX || y != lastY) {
					// The delta is previous minus current, e.g. x moving from 0 to 10 gives -10;
					// hint is 1 on the first moving frame and 2 afterwards.
					rv.scrollDelta( //
							lastX - x, //
							lastY - y, //
							hint);
					lastX = x;
					lastY = y;
					if (hint == 1) {
						hint = 2;
					}
				}
				rv.post(this);
			} else {
				// A zero delta with hint 3 signals the end of the animation.
				rv.scrollDelta(0, 0, 3);
				flinging = false;
			}
		}
	}

	public void start(int vX, int vY) {
		init();
		scroller.fling( //
				lastX, //
				lastY, //
				vX, //
				vY, //
				Integer.MIN_VALUE, //
				Integer.MAX_VALUE, //
				Integer.MIN_VALUE, //
				Integer.MAX_VALUE);
		rv.post(this);
	}

	public void start(int vX, int vY, int minX, int maxX, int minY, int maxY) {
		init();
		scroller.fling(lastX, lastY, vX, vY, minX, maxX, minY, maxY);
		rv.post(this);
	}

	public void start(int dx, int dy, int duration) {
		init();
		scroller.startScroll(lastX, lastY, dx, dy, duration);
		rv.post(this);
	}

	public void stop() {
		aborted = true;
		flinging = false;
		rv.removeCallbacks(this);
		scroller.abortAnimation();
	}
}
