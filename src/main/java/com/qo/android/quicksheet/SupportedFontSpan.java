/*
 * Text span that draws and measures with a typeface loaded from a SupportedFont. Both overrides
 * set that typeface without calling the superclass, so the family name given to TypefaceSpan is
 * not used for drawing.
 */
package com.qo.android.quicksheet;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.google.android.apps.docs.lormelio.text.SupportedFont;

public final class SupportedFontSpan extends TypefaceSpan {
	private final Typeface typeface;
	
	public SupportedFontSpan(final SupportedFont font) {
		super(font.getDisplayName());
		// Loaded once here and reused for every draw and measure pass.
		this.typeface = font.loadTypeface();
	}
	
	@Override
	public final void updateDrawState(final TextPaint ds) {
		ds.setTypeface(this.typeface);
	}
	
	@Override
	public final void updateMeasureState(final TextPaint paint) {
		paint.setTypeface(this.typeface);
	}
}
