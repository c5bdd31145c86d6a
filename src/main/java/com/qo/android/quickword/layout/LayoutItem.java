/*
 * Base of every layout element: subclasses lay out at a count, flip flag and scale, then report
 * height and width, and may draw or measure a range between two LayoutNode positions; those
 * defaults return 0.
 */
package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.ImageSpanCollector;

public abstract class LayoutItem {
	/**
	 * -1 means no height has been computed yet.
	 */
	protected float cachedHeight = -1;
	protected int cachedCount;

	private int offset;

	private int depth = -1;

	/**
	 * Sets the cached count to -1 so a later layout at another count recomputes.
	 */
	public void reset() {
		this.cachedCount = -1;
	}

	protected LayoutItem() {
	}

	public final int drawRounded(Canvas canvas, float x, float y, Paint p, BaseTextStyle bs) {
		float res = this.draw(canvas, x, y, p, bs, null, null);
		return Math.round(res);
	}

	public float draw(Canvas canvas, float x, float y, Paint p, BaseTextStyle bs, LayoutNode start, LayoutNode end) {
		return 0;
	}

	public float fillAbsDrawables(ImageSpanCollector caret, LayoutNode start, LayoutNode end) {
		return 0;
	}

	public abstract float layout(int count, boolean flip, float scale);

	public abstract int getIntWidth();

	public final int clampOffset(int maxHeight, int h) {
		this.offset = 0;

		// offset is set to 0 first, so the result is 0 unless h is at least maxHeight; then it is
		// maxHeight - h, e.g. maxHeight 100 and h 120 give -20.
		if (this.offset >= maxHeight - h) {
			this.offset = maxHeight - h;
		}
		return this.offset;
	}

	public float getHeight() {
		return this.cachedHeight;
	}

	public float measureRangeHeight(LayoutNode start, LayoutNode end) {
		return 0;
	}

	public final int getDepth() {
		return this.depth;
	}

	public final void setDepth(int depth) {
		this.depth = depth;
	}

	public float measureLineWidth(LayoutNode context) {
		return this.getIntWidth();
	}
}
