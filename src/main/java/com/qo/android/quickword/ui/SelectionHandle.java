package com.qo.android.quickword.ui;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.editors.EditorCursor;

/**
 * A cursor handle image and controls. Forwards drags of the handle to the
 * underlying cursor.
 */

public final class SelectionHandle {

	/**
	 * Uses the platform's text selection handle drawable.
	 */
	private static final int[] HANDLE_ATTRS = {
	        android.R.attr.textSelectHandle
	};
	boolean visible = false, dragging = false;
	// Convenience handles
	final PageControl pageControl;
	private final EditorCursor selectionProvider;
	// Static data
	private final Bitmap handleBitmap;
	// Automatically hide handle after 5s
	private final Runnable hideTask = new HideHandleTask(this);
	// Scrolls the page while the handle is dragged near an edge
	private final CursorPointerScrollTask autoScroller = new CursorPointerScrollTask(this);
	private float downX, downY;
	private float handleX;
	private float handleY;

	public SelectionHandle(PageControl pageControl, EditorCursor selectionProvider) {
		this.pageControl = pageControl;

		this.selectionProvider = selectionProvider;

		TypedArray array = pageControl.getContext().obtainStyledAttributes(HANDLE_ATTRS);
		handleBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(),
		        array.getResourceId(array.getIndex(0), 0));
		array.recycle();
	}

	public final void draw(Canvas canvas) {
		if (visible) {
			// Draw at the end position
			int[] hpos = getHandlePosition();

			canvas.drawBitmap(handleBitmap, hpos[0], hpos[1], null);
		}
	}

	/**
	 * @return an array of left and top pixel offsets. Handle should be centered
	 *         just below cursor.
	 */
	private int[] getHandlePosition() {
		Rect bounds = selectionProvider.getCursorBounds();

		// Centered under the cursor, 10 px below its bottom.
		int x = bounds.centerX() - handleBitmap.getWidth() / 2;

		int y = bounds.bottom + 10;

		return new int[]{
		        x, y
		};
	}

	public final void show() {
		visible = true;
		pageControl.removeCallbacks(hideTask);
		// Restarts the 5 s hide timer. Repeated calls keep extending it.
		pageControl.postDelayed(hideTask, 5000);
	}

	public final void hide() {
		visible = false;
		dragging = false;
		pageControl.removeCallbacks(hideTask);
	}

	// Touch events.
	public final boolean onTouchEvent(MotionEvent event) {

		if (visible) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// Does this handle contain the down point?
					int handlePosition[] = getHandlePosition();

					// The hit area reaches one bitmap width left, two widths right and two heights
					// down from the top. Width 40 at x 100 spans 60 to 180.
					if (event.getX() >= handlePosition[0] - handleBitmap.getWidth()
					        && event.getX() <= handlePosition[0] + (handleBitmap.getWidth() << 1)
					        && event.getY() >= handlePosition[1]
					        && event.getY() <= handlePosition[1] + (handleBitmap.getHeight() << 1)) {
						// Down in the handle (incl margin). Start dragging.
						pageControl.removeCallbacks(hideTask);

						dragging = true;

						downX = event.getX();
						downY = event.getY();

						handleX = handlePosition[0] + handleBitmap.getWidth() / 2;
						// Maps to the cursor's center x and one pixel above its bottom, since
						// handle top = bounds.bottom + 10.
						handleY = handlePosition[1] - 10 - 1;
						return true;
					}

					break;

				case MotionEvent.ACTION_MOVE:
					if (dragging) {
						forwardEvent(event);

						// Scroll on north/south border points
						int n = 10 + handleBitmap.getHeight();
						// Auto-scroll bands are 10 px plus the bitmap height at the top and
						// bottom, and twice the bitmap width at the sides.
						int s = (handleBitmap.getWidth() << 1);

						// Allow horizontal and vertical scrolling
						float vertVel = 0, horizVel = 0;
						if (event.getY() < n) {
							// vertical velocity in negative pixels
							vertVel = -20;
						} else if (event.getY() > pageControl.getHeight() - n) {
							vertVel = 20;
						}
						if (event.getX() < s) {
							// Horizontal velocity has the opposite sign to vertical: the left edge
							// gives +20.
							horizVel = 20;
						} else if (event.getX() > pageControl.getWidth() - s) {
							horizVel = -20;
						}

						if (horizVel == 0 && vertVel == 0) {
							autoScroller.stop();
						} else {
							// Restarted on every move with the latest event and velocities.
							autoScroller.start((int) vertVel, (int) horizVel, event);
						}

						return true;
					}

					break;

				case MotionEvent.ACTION_UP:
					// Release ends the drag and shows the pending menu.
					if (dragging) {
						dragging = false;
						pageControl.removeCallbacks(hideTask);
						// The hide timer restarts from 5 s after a drag ends.
						pageControl.postDelayed(hideTask, 5000);
						autoScroller.stop();
						pageControl.showPendingMenu();
						return true;
					}

			}
		}
		return false;
	}

	/**
	 * Transforms event to cancel the delta between handle and down offsets and
	 * forwards to the cursor
	 */
	final void forwardEvent(MotionEvent event) {
		// Sends a synthetic ACTION_DOWN at the handle anchor plus the finger's travel, so the
		// finger's offset from the handle never shifts the cursor.
		MotionEvent sEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handleX
		        + (event.getX() - downX), handleY + (event.getY() - downY), 0);

		selectionProvider.touchScreen(sEvent,false);
	}
}
