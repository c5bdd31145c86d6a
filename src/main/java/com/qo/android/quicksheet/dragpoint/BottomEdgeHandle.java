/*
 * Edge handle whose drag changes a range through its d value and a rectangle's top edge;
 * extendRange and shrinkRange change the passed object in place and return that same object.
 */
package com.qo.android.quicksheet.dragpoint;

import android.graphics.Rect;

public final class BottomEdgeHandle extends DragPoint {
	@Override
	public final boolean isPastEdge(float deltaX, float deltaY) {
		// Past the edge only when more than 3 above posY: posY 100 with deltaY 96 gives 4, past;
		// deltaY 97 gives 3, not past.
		if ((posY - deltaY) > 3) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean hitTest(float hitX, float hitY, Rect r, Rect tab) {
		if (r.height() == tab.height()) {
			return false;
		}
		return tab.contains((int) hitX, (int) hitY);
	}

	@Override
	public final org.apache.poi.ss.util.b extendRange(org.apache.poi.ss.util.b selectionRange) {
		int sRow = selectionRange.d();
		// Stops at 0, while shrinkRange has no upper bound.
		if (sRow > 0) {
			selectionRange.d(sRow - 1);
		}
		return selectionRange;
	}

	@Override
	public final org.apache.poi.ss.util.b shrinkRange(org.apache.poi.ss.util.b selectionRange) {
		selectionRange.d(selectionRange.d() + 1);
		return selectionRange;
	}

	@Override
	public final Rect adjustRect(int left, int top, int right, int bottom, Rect existingRect) {
		// Works on a copy, so existingRect keeps its bounds.
		Rect adjusted = new Rect(existingRect);
		adjusted.top = top;
		return adjusted;
	}
}
