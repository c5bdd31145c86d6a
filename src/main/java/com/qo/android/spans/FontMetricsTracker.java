/*
 * Keeps the lowest ascent and highest descent seen by measure since reset, starting from 0. For
 * example, after ascents of -12 and then -9, getTop returns -12.
 */
package com.qo.android.spans;

import android.text.TextPaint;

public final class FontMetricsTracker {

	private float top;
	private float bottom;

	public void reset() {
		this.top = 0;
		this.bottom = 0;
	}

	public void measure(TextPaint tp) {
		float desc = tp.descent();
		float asc = tp.ascent();

		this.top = Math.min(top, asc);
		this.bottom = Math.max(bottom, desc);
	}

	public float getTop() {
		return this.top;
	}

	public float getBottom() {
		return this.bottom;
	}

}
