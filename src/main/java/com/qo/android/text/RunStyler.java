package com.qo.android.text;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Styles the paint for each run TextLayout measures and draws. applyBaseStyle sets what the run
 * itself holds (typeface, size, weight, slant, colours, baseline, lines); a styler then changes
 * what its view needs (apply, which hands on to applyRunStyle and applyStyle).
 */
public class RunStyler {

	/** Share of the size that super- and subscript text keeps. */
	private static final float SCRIPT_SCALE = 0.65f;

	/** Sets the run's own style on paint; sizes are points times scale. */
	public static void applyBaseStyle(TextPaint paint, Object run, RunIndex index, float scale, TextDecoration decoration) {
		Typeface typeface = index.getTypeface(run);
		boolean bold = index.isBold(run);
		boolean italic = index.isItalic(run);
		if (typeface != null) {
			paint.setTypeface(typeface);
		}
		int style = typeface != null ? typeface.getStyle() : Typeface.NORMAL;
		paint.setFakeBoldText(index.isBoldStyle(run) || bold && (style & Typeface.BOLD) == 0);
		paint.setTextSkewX(index.isItalicStyle(run) || italic && (style & Typeface.ITALIC) == 0 ? -0.25f : 0);

		float size = index.getFontSize(run) * scale;
		String align = index.getVerticalAlign(run);
		paint.baselineShift = 0;
		if ("superscript".equals(align)) {
			paint.baselineShift = (int) (-size * (1 - SCRIPT_SCALE));
			size *= SCRIPT_SCALE;
		} else if ("subscript".equals(align)) {
			paint.baselineShift = (int) (size * (1 - SCRIPT_SCALE) / 2);
			size *= SCRIPT_SCALE;
		}
		if (index.isSmallCaps(run)) {
			size *= 0.8f;
		}
		paint.setTextSize(size);
		paint.setColor(index.getColor(run));
		paint.bgColor = index.getBackgroundColor(run);

		if (decoration != null) {
			decoration.underline = index.isUnderlined(run);
			decoration.strikeThrough = index.isStrikethrough(run);
			decoration.textSize = size;
		}
	}

	/** Changes the paint for the run after its base style; hands on to applyRunStyle. */
	public void apply(TextPaint paint, Object run, RunIndex index, TextDecoration decoration) {
		applyRunStyle(paint, run, index, decoration);
	}

	/** Hands on to applyStyle; stylers override either. */
	public void applyRunStyle(TextPaint paint, Object run, RunIndex index, TextDecoration decoration) {
		applyStyle(paint, run, index, decoration);
	}

	/** Keeps the base style. */
	public void applyStyle(TextPaint paint, Object run, RunIndex index, TextDecoration decoration) {
	}

	/** Styles paint for a run given by its plain format, sizes times ratio. */
	public void applyStyle(TextPaint paint, RunFormat run, float ratio) {
		paint.setColor(run.getColor());
		paint.bgColor = run.getBackgroundColor();
		if (run.getKind() == 0) {
			paint.setTextSize(run.getFontSize() / 2.0f * ratio);
			paint.setFakeBoldText(run.isBold());
		}
	}
}
