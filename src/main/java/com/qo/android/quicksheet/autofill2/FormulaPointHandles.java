/*
 * Formula-point variant of SelectionHandles: its loadBitmaps loads only the formula point bitmap,
 * so the superclass's private autofill bitmap stays null and no autofill bitmap is drawn. Its draw
 * outlines the range AutofillSelection started from before the usual selection drawing. The
 * selection it is given must be an AutofillSelection, since draw casts it.
 */
package com.qo.android.quicksheet.autofill2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qo.android.quicksheet.dragpoint.SelectionHandles;
import com.lormelio.android.R;

public final class FormulaPointHandles extends SelectionHandles {
	public FormulaPointHandles(Context context) {
		super(context);
	}

	@Override
	protected final void initStrokePaint() {
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3.0f);
		strokePaint.setColor(0xFF84A9FF);

	}

	@Override
	protected final void initFillPaint() {
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0x4084A9FF);
	}

	@Override
	protected final void loadBitmaps(Context context) {
		// Load the formula point bitmap
		Drawable selectDrawable = context.getResources().getDrawable(R.drawable.drag_formula_point_small);
		// Any other drawable type leaves selectBitmap null, and the superclass then skips
		// setPointSize and the handle bitmaps.
		if (selectDrawable instanceof BitmapDrawable) {
			selectBitmap = ((BitmapDrawable) selectDrawable).getBitmap();
		}
	}

	@Override
	public final void draw(Canvas c) {
		// outline the range the selection started from
		org.apache.poi.ss.util.b r = ((AutofillSelection) selection).notifyListenersReleased();
		if (r != null) {
			int scrollX = selection.getScrollX();
			int scrollY = selection.getScrollY();
			Rect rect = selection.getRectForRange(r);

			// Shifts the rectangle by the scroll amounts so it lines up with the current range,
			// which drawHandles offsets the same way.
			rect.offset(-scrollX, -scrollY);
			drawOutline(c, rect, strokePaint);
		}
		super.draw(c);
	}
}
