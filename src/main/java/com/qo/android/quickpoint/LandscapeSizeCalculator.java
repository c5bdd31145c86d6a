/*
 * Computes slide-area extents from the owning PageLayout's display sizes, margins and padding,
 * branching on an Android orientation constant. The landscape main size and the portrait cross
 * size start from the larger dimension and subtract the strip that the layout's count sizer
 * reports. The other two branches use only the smaller dimension.
 */
package com.qo.android.quickpoint;

import android.content.res.Configuration;

final class LandscapeSizeCalculator implements SizeCalculator {

	private PageLayout owner;

	LandscapeSizeCalculator(PageLayout layout) {
		owner = layout;
	}

	@Override
	public final int getMainSize(int orientation) {
		int tmpX = 0;

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			tmpX = owner.minSize - owner.margins.left - owner.margins.right;
		} else {
			// The orientation is passed through, but the count sizer ignores its argument.
			final int sizeY = owner.getCountSizer().getMainSize(orientation);
			tmpX = owner.maxSize - owner.margins.top - owner.margins.bottom - sizeY - owner.contentPadding.left - owner.contentPadding.right;
		}

		return tmpX;
	}

	@Override
	public final int getCrossSize(int orientation) {
		int tmpY = 0;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// This call also overwrites the layout's shared cachedSize.
			final int sizeX = owner.getCountSizer().getCrossSize(orientation);
			tmpY = owner.maxSize - owner.offset - owner.margins.top - owner.margins.bottom - sizeX - owner.contentPadding.top - owner.contentPadding.bottom;
		} else {
			// Unlike the portrait calculator, this branch also subtracts the layout's single
			// margin value.
			tmpY = owner.minSize - owner.margin - owner.margins.left - owner.margins.right;
		}
		return tmpY;
	}
}
