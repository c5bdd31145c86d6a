/*
 * Draws and measures subscript text at reduceTextSize's size. It reports the reduced paint's
 * ascent and descent to a FontMetricsTracker it may share with other spans.
 */
package com.qo.android.spans;

import android.text.TextPaint;
import android.text.style.SubscriptSpan;

public final class SubscriptMetricsSpan extends SubscriptSpan {
	private final FontMetricsTracker tracker;

	public SubscriptMetricsSpan(FontMetricsTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void updateDrawState(TextPaint drawPaint) {
		// The size is cut before the superclass shifts the baseline, so the shift follows the
		// smaller font.
		drawPaint.setTextSize(SuperscriptMetricsSpan.reduceTextSize(drawPaint.getTextSize()));
		super.updateDrawState(drawPaint);
		this.tracker.measure(drawPaint);
	}

	@Override
	public final void updateMeasureState(TextPaint measurePaint) {
		measurePaint.setTextSize(SuperscriptMetricsSpan.reduceTextSize(measurePaint.getTextSize()));
		super.updateMeasureState(measurePaint);
		this.tracker.measure(measurePaint);
	}
}
