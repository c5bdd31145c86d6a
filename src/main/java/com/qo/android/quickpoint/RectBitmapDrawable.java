package com.qo.android.quickpoint;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws a bitmap with an associated bounds rectangle.
 */
final class RectBitmapDrawable extends BitmapDrawable {
	final RectF bounds;

	public RectBitmapDrawable(Bitmap bitmap, RectF relativeBounds) {
		super(bitmap);
		// Kept by reference, not copied, and separate from Drawable's getBounds().
		this.bounds = relativeBounds;
	}
}
