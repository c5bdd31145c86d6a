package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Provides the rules for laying out slide thumbnail views.
 * Thumbnails fit along the view's minimum size, with margins and padding.
 */
public final class PageLayout {
	//Margins around the laid out area.
	final Rect margins = new Rect();

	//Slide thumbnails are shrunk by this amount in the orthogonal direction.
	int offset;

	//Smaller display dimension, in pixels.
	int minSize;

	//Larger display dimension, in pixels.
	int maxSize;

	//Padding that remains unused in each slide cell.
	final Rect contentPadding = new Rect();

	//Slides are scaled according to this value.
	float scale;

	/**
	 * Shared by RatioSizeCalculator and CountSizeCalculator: 0 means not yet computed, and
	 * getCrossSize on either one overwrites it.
	 */
	float cachedSize;

	/**
	 * Subtracted only by LandscapeSizeCalculator, for its landscape cross size.
	 */
	int margin;

	private final SizeCalculator countSizer = new CountSizeCalculator(this);
	private final SizeCalculator firstSizer = new PortraitSizeCalculator(this);
	private final SizeCalculator ratioSizer = new RatioSizeCalculator(this);
	private final SizeCalculator lastSizer = new LandscapeSizeCalculator(this);

	public PageLayout(Context activity) {
		updateMetrics(activity);
	}

	public final void updateMetrics(Context activity) {

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		// Independent of orientation: an 800x1280 display gives minSize 800 and maxSize 1280
		// either way.
		minSize = Math.min(dm.widthPixels, dm.heightPixels);
		maxSize = Math.max(dm.widthPixels, dm.heightPixels);

	}

	public final SizeCalculator getLastSizer() {
		final SizeCalculator s = lastSizer;
		return s;
	}

	public final SizeCalculator getFirstSizer() {
		final SizeCalculator s = firstSizer;
		return s;
	}

	public final SizeCalculator getCountSizer() {
		final SizeCalculator s = countSizer;
		return s;
	}

	public final SizeCalculator getRatioSizer() {
		final SizeCalculator s = ratioSizer;
		return s;
	}

	public final void setMargins(int left, int top, int right, int bottom) {
		margins.set(left, top, right, bottom);
	}

	public final void setContentPadding(int left, int top, int right, int bottom) {
		contentPadding.set(left, top, right, bottom);
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * E.g. on a 1280x800 display, a 1280x720 slide matches maxSize, so offset = 800 - 720 = 80; a
	 * 1024x768 slide gives 1280 - 1024 = 256.
	 */
	public final void updateOffset(int pageWidth, int pageHeight) {
		int slideMax = Math.max(pageWidth, pageHeight);
		int slideMin = Math.min(pageWidth, pageHeight);
		if (slideMax != maxSize) {
			offset = maxSize - slideMax;
		} else {
			offset = minSize - slideMin;
		}
	}

	public final void setMarginValue(int margin) {
		this.margin = margin;

	}
}
