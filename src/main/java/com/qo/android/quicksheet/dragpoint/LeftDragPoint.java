/*
 * A drag point for the left edge with no drawable of its own. It mirrors the bottom point
 * sideways: it detects a leftward drag, hit-tests against the overlay, and steps the range by one
 * through its e accessor.
 */
package com.qo.android.quicksheet.dragpoint;

import android.graphics.Rect;

import org.apache.poi.ss.util.b;

/**
 * Non visual implementation of DragPoint located at the left of selection
 */
public final class LeftDragPoint extends DragPoint {

	@Override
	public final boolean isPastEdge(float x, float y) {
		// The drag starts only once the touch is more than 3 pixels left of posX.
		if (posX - x > 3.0f) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean hitTest(float x, float y, Rect rect, Rect overlay) {
		// No hit is reported while the point's rect is as wide as the overlay.
		if (rect.width() == overlay.width()) {
			return false;
		} else {
			return overlay.contains((int) x, (int) y);
		}
	}

	@Override
	public final b extendRange(b range) {
		int startCol = range.e();
		// Extending stops at 0, so at the first position the range comes back unchanged.
		if (startCol > 0) {
			range.e(startCol - 1);
		}

		return range;
	}

	@Override
	public final b shrinkRange(b range) {
		range.e(range.e() + 1);

		return range;
	}

	@Override
	public final Rect adjustRect(int startX, int startY, int endX, int endY, Rect screen) {
		// Only left moves to startX.
		Rect result = new Rect(screen);
		result.left = startX;
		return result;
	}

}
