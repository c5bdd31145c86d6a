/*
 * A drag point for the bottom edge with no drawable of its own. It detects a downward drag,
 * hit-tests touches against the overlay, and steps the range by one through its f accessor.
 */
package com.qo.android.quicksheet.dragpoint;

import android.graphics.Rect;

import org.apache.poi.ss.util.b;

/**
 * Non visual implementation of DragPoint located at the bottom of selection
 */
public final class BottomDragPoint extends DragPoint {

	@Override
	public final boolean isPastEdge(float x, float y) {
		// The drag starts only once the touch is more than 3 pixels below posY; moves up or
		// sideways never pass the edge.
		if (y - posY > 3.0f) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean hitTest(float x, float y, Rect rect, Rect overlay) {
		// No hit is reported while the point's rect is as tall as the overlay.
		if (rect.height() == overlay.height()) {
			return false;
		} else {
			return overlay.contains((int) x, (int) y);
		}
	}

	@Override
	public final b extendRange(b range) {
		range.f(range.f() + 1);
		return range;
	}

	@Override
	public final b shrinkRange(b range) {
		int endRow = range.f();
		// The guard stops at 0, so shrinking there returns the range unchanged.
		if (endRow > 0) {
			range.f(endRow - 1);
		}
		return range;
	}

	@Override
	public final Rect adjustRect(int startX, int startY, int endX, int endY, Rect screen) {
		// Only bottom moves to endY; the other sides come from screen.
		Rect result = new Rect(screen);
		result.bottom = endY;
		return result;
	}

}
