package com.qo.android.quickword.ui;

import android.view.MotionEvent;

import com.qo.logger.Logger2;

/**
 * Helper class used to scroll the document when the cursor pointer is being dragged close to the
 * edges of the document view.
 */
final class CursorPointerScrollTask implements Runnable {

	// Owner of this task.
	private SelectionHandle owner;

	// Amount to scroll horizontally and vertically on each tick.
	private int deltaX;
	private int deltaY;

	// Event that was triggering this scroll. This is used to re-fire the motion when the scroll
	// movement hits.
	private MotionEvent lastEvent;

	// Is this task currently active?
	private boolean active;

	// Time in milliseconds between the scroll events
	private static final int DELAY_TIME = 100;

	CursorPointerScrollTask(SelectionHandle owner) {
		this.owner = owner;
		active = false;
	}

	/**
	 * Package-visible constructor for the owning selection handle; the second argument is ignored.
	 */
	CursorPointerScrollTask(SelectionHandle owner, byte tag) {
		this(owner);
	}

	/**
	 * Stops this task, and doesn't let this task re-post itself.
	 */
	public void stop() {
		active = false;
		// Removing the callback drops a tick that is already queued, and clearing the flag stops a
		// running tick from posting the next one.
		owner.pageControl.removeCallbacks(this);
	}

	/**
	 * Sets this scroll task to be active.
	 * 
	 * @param dx
	 *            Amount to move horizontally.
	 * @param dy
	 *            Amount to move vertically.
	 * @param event
	 *            Motion event that is to be re-fired after the scroll has completed.
	 */
	public void start(int dx, int dy, MotionEvent event) {
		// A new callback is posted only when the task is idle or the step has changed. An
		// unchanged step only refreshes the stored event, so repeated move events never queue
		// extra callbacks.
		if (!active || deltaX != dx || deltaY != dy) {
			// We are not currently active, or the direction of the scroll has changed. Start up a
			// new scroll task!
			if (active) {
				// In case the old task is still running, stop that one first.
				stop();
			}
			active = true;
			deltaX = dx;
			deltaY = dy;
			// A copy is kept because the caller's event may be recycled once dispatch returns. The
			// copy stays valid until it is re-fired on a later tick.
			lastEvent = MotionEvent.obtain(event);
			owner.pageControl.postDelayed(this, DELAY_TIME);
		} else if (lastEvent.getX() != event.getX() || lastEvent.getY() != event.getY()) {
			// Update the last event to help with the movement.
			lastEvent = MotionEvent.obtain(event);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Logger2.info("CursorPointer$ScrollTask.run");
		if (active) {
			if (deltaX != 0) {
				owner.pageControl.scrollBy((float) deltaX);
			}
			if (deltaY != 0) {
				owner.pageControl.scrollHorizontally((float) deltaY);
			}
			owner.forwardEvent(lastEvent);
			// Repeat
			if (active) {
				// The flag is read again because stop() may run while the event is forwarded.
				// Posting again at that point would restart a stopped task.
				owner.pageControl.postDelayed(this, DELAY_TIME);
			}
		}
	}
}
