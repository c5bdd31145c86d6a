package com.qo.android.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.android.apps.docs.lormelio.text.FontRegistry;

/**
 * The bullet or number of a list paragraph. TextLayout takes it as the mark before the first line:
 * it is drawn at the start of that line, and the text starts at the next tab stop after it. The
 * size is in half-points, as the list level gives it.
 */
public class ListBullet extends CharAnnotationSpan implements DropCap {

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public ListBullet(int color, int offsetX, int offsetY, int size, String text, String fontName, boolean restart) {
		super(color, offsetX, offsetY, size, text, fontName, restart);
		paint.setColor(color);
		paint.setTypeface(FontRegistry.fontFor(fontName).loadTypeface());
	}

	/** The paint at the scale of the layout (points times scale). */
	private TextPaint paint(float scale) {
		paint.setTextSize(size / 2f * scale);
		return paint;
	}

	@Override
	public float getWidth(float scale) {
		return paint(scale).measureText(text);
	}

	@Override
	public float getHeight(float scale) {
		return -paint(scale).ascent();
	}

	@Override
	public Paint.FontMetrics getMetrics(float scale) {
		return paint(scale).getFontMetrics();
	}

	@Override
	public void draw(float x, float top, float baseline, float bottom, float scale, Canvas canvas, Paint unused,
			RunStyler styler) {
		canvas.drawText(text, x + offsetX * scale, baseline + offsetY * scale, paint(scale));
	}
}
