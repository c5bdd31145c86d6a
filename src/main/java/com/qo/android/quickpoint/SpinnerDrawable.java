/*
 * Draws a busy indicator: a filled background rectangle with spokeCount lines radiating from the
 * center of the bounds. One spoke is fully opaque and the rest fade behind it. Each draw advances
 * the rotation by one spoke, so the pattern moves only when the host redraws. start posts this
 * Runnable once, and run only invalidates the host, so a start call yields one scheduled redraw.
 */
package com.qo.android.quickpoint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A spinner of fading black spokes on a white background.
 */
public final class SpinnerDrawable extends Drawable implements Runnable {
	/**
	 * Index of the opaque spoke, kept in 0..spokeCount-1.
	 */
	private int rotation;

	final Paint trackPaint = new Paint();
	final Paint headPaint = new Paint();

	//Number of spokes drawn on the wheel.
	int spokeCount = 11;

	//In milliseconds.
	int frameDelay = 41;

	/**
	 * Lower bound for the spoke's outer radius, in pixels.
	 */
	private float minRadius = -1;

	//Max radius in terms of the view's half dimension.
	float radiusRatio = 0.33333334f;

	//Preferred radius in terms of the view's half dimension.
	float widthRatio = 0.16666667f;

	private final View host;

	private static int spokeWidthDp = 6;

	private SpinnerDrawable(View host, int bgColor, int fgColor) {
		this.host = host;

		headPaint.setColor(Color.BLACK);
		headPaint.setAntiAlias(true);
		headPaint.setStrokeCap(Cap.ROUND);

		trackPaint.setColor(Color.WHITE);

		// Converts the dp width to pixels, so at density 2 the bound is 12 px.
		minRadius = spokeWidthDp * this.host.getResources().getDisplayMetrics().density;
	}

	public SpinnerDrawable(View host) {
		this(host, Color.WHITE, Color.BLACK);
	}

	@Override
	public final void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.drawRect(bounds, trackPaint);

		float cx = bounds.centerX();
		float cy = bounds.centerY();
		// This equals half the smaller side when the bounds start at the origin.
		float maxRadius = Math.min(cx, cy);
		// For example, a 300 x 300 area at density 2 gives maxRadius 150 and min(50, max(12, 25))
		// = 25. Spokes then run from radius 12.5 to 25, and the stroke is 3.125.
		float dotRadius = Math.min(maxRadius * radiusRatio, Math.max(minRadius, maxRadius * widthRatio));
		float baseRadius = dotRadius / 2.f;

		headPaint.setStrokeWidth(Math.max(1, dotRadius / 8));

		for (int iLoop = 0; iLoop < spokeCount; iLoop++) {
			// Spoke 0 points straight up, and higher indices step clockwise.
			float y = - (float)Math.cos((iLoop) * 2 * Math.PI / spokeCount);
			float x = (float)Math.sin((iLoop) * 2 * Math.PI / spokeCount);
			// Adding 2 * spokeCount keeps the left side of % nonnegative. With 11 spokes and
			// rotation 0, spoke 0 gets 255, spoke 10 gets 232 and spoke 1 gets 24.
			int alpha = 0xFF - ((spokeCount * 2) + rotation - iLoop) % spokeCount * 0xFF / spokeCount;
			headPaint.setAlpha(alpha);
			canvas.drawLine(x * dotRadius + cx, y * dotRadius + cy, x * baseRadius + cx, y * baseRadius + cy, headPaint);
		}
		rotation = (rotation + 1) % spokeCount;
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		// With the white track paint set in the constructor, the alpha is 255, so this reports
		// OPAQUE unless the paint is changed.
		if (trackPaint.getAlpha() == 0) {
			return PixelFormat.TRANSPARENT;
		} else if (trackPaint.getAlpha() == 255) {
			return PixelFormat.OPAQUE;
		}
		return PixelFormat.TRANSLUCENT;
	}

	public final void start() {
		// Schedules a single run after frameDelay ms; run does not repost itself.
		host.postDelayed(this, frameDelay);
	}

	@Override
	public final void run() {
		host.invalidate();
	}
}
