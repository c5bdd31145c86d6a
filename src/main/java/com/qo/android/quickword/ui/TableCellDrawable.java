/*
 * Sprite that draws its wrapped drawable at a given x and y, and carries selected and focused
 * flags and a cell index, all fixed at construction, for callers to read back.
 */
package com.qo.android.quickword.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wrapper drawable for table cells that carries selection and focus flags.
 */
public final class TableCellDrawable extends DrawableSprite {
	private final static Paint DASHED_PAINT;
	static {
		// Shared static paints are built once, when the class loads; a stroke width of 0 draws a
		// one-pixel hairline whatever the canvas scale.
		DASHED_PAINT = new Paint();
		DASHED_PAINT.setStyle(Paint.Style.STROKE);
		DASHED_PAINT.setStrokeWidth(0.0f);
		// Dashes 10 units long alternate with 10-unit gaps, starting at phase 0.
		DASHED_PAINT.setPathEffect(new DashPathEffect(new float[] { 10.0f, 10.0f }, 0.0f));
		DASHED_PAINT.setColor(Color.GRAY);
	}
	private final static Paint SOLID_PAINT;
	static {
		SOLID_PAINT = new Paint();
		SOLID_PAINT.setColor(Color.GRAY);
		SOLID_PAINT.setStrokeWidth(0.0f);
		SOLID_PAINT.setStyle(Paint.Style.STROKE);
	}
	private final boolean selected;
	private final boolean focused;
	private final int cellIndex;

	public TableCellDrawable(Drawable drawable, int x, int y, boolean selected, boolean focused,
	        int cellIndex) {
		super(drawable, x, y);

		new Rect();
		this.selected = selected;
		this.focused = focused;
		this.cellIndex = cellIndex;
	}

	/** Whether the sprite selects its row or column (else it resizes it). */
	public final boolean isSelectionHandle() {
		return selected;
	}

	public final boolean isFocused() {
		return focused;
	}

	public final int getCellIndex() {
		return cellIndex;
	}

	public final void setStrokeScale(float scale) {
	    // do nothing
	}

	@Override
	public final void draw(Canvas canvas) {
		// Hidden sprites skip drawing; visible ones leave the drawing to the parent sprite.
		if (isVisible()) {
			super.draw(canvas);
		}
	}

}
