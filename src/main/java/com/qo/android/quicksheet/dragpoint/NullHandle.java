/*
 * Drag handle that never takes part in dragging: isPastEdge and hitTest always return false and
 * the range and rectangle methods return null, so callers must allow for null. It only takes its
 * size from the select drawable, scaled by DragPointManager.scaleSize, and holds a range for
 * getLastRow and getLastColumn.
 */
package com.qo.android.quicksheet.dragpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qo.android.quicksheet.SheetInputController;
import com.lormelio.android.R;

public final class NullHandle extends DragPoint {
	private org.apache.poi.ss.util.b range;

	public NullHandle(Context ctx) {
		// A null context skips sizing entirely, so setWidth and setHeight are never called.
		if (ctx != null) {
			Drawable selectDrawable = ctx.getResources().getDrawable(R.drawable.qs_sm_control_select);
			if (selectDrawable instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) selectDrawable).getBitmap();
				int w = DragPointManager.scaleSize(bmp.getWidth());
				int h = DragPointManager.scaleSize(bmp.getHeight());
				this.setWidth(w);
				this.setHeight(h);
			} else {
				// Drawables that are not bitmaps are sized from their minimum width and height
				// instead.
				int w = DragPointManager.scaleSize(selectDrawable.getMinimumWidth());
				int h = DragPointManager.scaleSize(selectDrawable.getMinimumHeight());
				this.setWidth(w);
				this.setHeight(h);
			}
		}
	}

	public final void setRange(org.apache.poi.ss.util.b range, SheetInputController controller) {
		// Stores a new object built from the argument rather than the argument itself; the
		// controller is not used.
		this.range = new org.apache.poi.ss.util.b(range);
	}

	/**
	 * setRange must come first; before that range is null and this throws NullPointerException.
	 */
	public final int getLastRow() {
		return range.f();
	}

	public final int getLastColumn() {
		return range.i();
	}

	@Override
	public final boolean isPastEdge(float deltaX, float deltaY) {
		return false;
	}

	@Override
	public final boolean hitTest(float hitX, float hitY, Rect r, Rect tab) {
		return false;
	}

	@Override
	public final org.apache.poi.ss.util.b extendRange(org.apache.poi.ss.util.b selectionRange) {
		return null;
	}

	@Override
	public final org.apache.poi.ss.util.b shrinkRange(org.apache.poi.ss.util.b selectionRange) {
		return null;
	}

	@Override
	public final Rect adjustRect(int left, int top, int right, int bottom, Rect existingRect) {
		return null;
	}

}
