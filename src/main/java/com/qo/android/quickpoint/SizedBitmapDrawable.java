/*
 * A BitmapDrawable that also stores a width and height, set once at construction and separate from
 * the bitmap's own pixel size.
 */
package com.qo.android.quickpoint;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws a bitmap with some intrinsic dimensions.
 */
final class SizedBitmapDrawable extends BitmapDrawable {
	final int width;
	final int height;

	public SizedBitmapDrawable(Bitmap bitmap, int width, int height) {
		super(bitmap);
		this.width = width;
		this.height = height;
	}
}
