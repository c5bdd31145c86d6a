/*
 * Edge handle whose drag changes a range through its i and g values and a rectangle's right edge;
 * extendRange and shrinkRange change the passed object in place and return that same object.
 */
package com.qo.android.quicksheet.dragpoint;

import android.graphics.Rect;

public final class RightEdgeHandle extends DragPoint {
	@Override
	public final boolean isPastEdge(float deltaX, float deltaY) {
		// Past the edge only when deltaX exceeds posX by more than 3: posX 200 with deltaX 204
		// gives 4, past; deltaX 203 gives 3, not past.
		if ((deltaX - posX) > 3) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean hitTest(float hitX, float hitY, Rect r, Rect tab) {
		if (r.width() == tab.width()) {
			return false;
		}
		return tab.contains((int) hitX, (int) hitY);
	}

	@Override
	public final org.apache.poi.ss.util.b extendRange(org.apache.poi.ss.util.b selectionRange) {
		selectionRange.g(selectionRange.i() + 1);
		return selectionRange;
	}

	@Override
	public final org.apache.poi.ss.util.b shrinkRange(org.apache.poi.ss.util.b selectionRange) {
		int sCol = selectionRange.i();
		// Stops at 0, while extendRange has no upper bound.
		if (sCol > 0) {
			selectionRange.g(sCol - 1);
		}
		return selectionRange;
	}

	@Override
	public final Rect adjustRect(int left, int top, int right, int bottom, Rect existingRect) {
		// Works on a copy, so existingRect keeps its bounds.
		Rect adjusted = new Rect(existingRect);
		adjusted.right = right;
		return adjusted;
	}
}
