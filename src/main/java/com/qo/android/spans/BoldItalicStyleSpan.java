/*
 * Applies a Typeface style through StyleSpan. On top of that, it forces synthetic bold whenever
 * the BOLD bit is set and a -0.25 skew whenever the ITALIC bit is set.
 */
package com.qo.android.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public final class BoldItalicStyleSpan extends StyleSpan {

	public BoldItalicStyleSpan(int style) {
		super(style);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		// The super call runs first, so these settings add to its typeface change. BOLD_ITALIC
		// carries both bits and gets both effects.
		super.updateDrawState(ds);

		if ((getStyle() & Typeface.BOLD) != 0) {
			ds.setFakeBoldText(true);
		}

		if ((getStyle() & Typeface.ITALIC) != 0) {
			/* Simulate italic by skewing the text. */
			ds.setTextSkewX(-0.25f);
		}
	}

	@Override
	public final void updateMeasureState(TextPaint p) {
		// Measuring repeats the drawing changes, so measured widths match the drawn text.
		super.updateMeasureState(p);

		if ((getStyle() & Typeface.BOLD) != 0) {
			p.setFakeBoldText(true);
		}

		if ((getStyle() & Typeface.ITALIC) != 0) {
			p.setTextSkewX(-0.25f);
		}
	}
}
