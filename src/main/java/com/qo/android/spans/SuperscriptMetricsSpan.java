/*
 * Superscript counterpart of the subscript span, sharing this size rule. The text shrinks before
 * the superclass raises it, and the tracker records the reduced metrics.
 */
package com.qo.android.spans;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

public final class SuperscriptMetricsSpan extends SuperscriptSpan {

	private final FontMetricsTracker tracker;

	public SuperscriptMetricsSpan(FontMetricsTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void updateDrawState(TextPaint drawPaint) {
		drawPaint.setTextSize(reduceTextSize(drawPaint.getTextSize()));
		super.updateDrawState(drawPaint);
		this.tracker.measure(drawPaint);
	}

	@Override
	public final void updateMeasureState(TextPaint measurePaint) {
		measurePaint.setTextSize(reduceTextSize(measurePaint.getTextSize()));
		super.updateMeasureState(measurePaint);
		this.tracker.measure(measurePaint);
	}

	/**
	 * Keeps 70% of the size, rounded by adding 0.5 and truncating, with a floor of 1. For example,
	 * 20 gives 14.5, which truncates to 14, and 0 gives 0.5, which truncates to 0 and is raised to
	 * 1.
	 */
	public static float reduceTextSize(float textSize) {
		float size = (int) (textSize - textSize * 0.3 + 0.5);
		if (size < 1) {
			return 1;
		}
		return size;
	}
}
