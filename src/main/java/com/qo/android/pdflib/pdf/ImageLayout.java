package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.render.XYRect;

/**
 * Where an image lands on the device: its bounds, the offset of its origin corner, and its
 * orientation (1 to 4 for the four axis-aligned turns, 5 for any other).
 */
final class ImageLayout {
	final XYRect bounds;
	final float offsetX;
	final float offsetY;
	final int subsample;

	ImageLayout(int left, int top, int width, int height, float offsetX, float offsetY, int orientation) {
		this.bounds = new XYRect(left, top, width, height);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.subsample = orientation;
	}
}
