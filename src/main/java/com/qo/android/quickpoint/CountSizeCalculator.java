/*
 * Splits the owning PageLayout's smaller display dimension, less its offset, into three to five
 * cells depending on scale. The result is kept in the layout's cachedSize field, which
 * RatioSizeCalculator also writes.
 */
package com.qo.android.quickpoint;

final class CountSizeCalculator implements SizeCalculator {

	private PageLayout ownerLayout;

	CountSizeCalculator(PageLayout layout) {
		ownerLayout = layout;
	}

	@Override
	public int getMainSize(int itemWidth) {
		// A cached zero counts as unset, so it is recomputed on every call.
		if (ownerLayout.cachedSize == 0) {
			ownerLayout.cachedSize = getCrossSize(itemWidth);
		}
		return (int)(ownerLayout.cachedSize * ownerLayout.scale);
	}

	@Override
	public int getCrossSize(int itemHeight) {
		int defaultFactor = 4;
		if (ownerLayout.scale <= 0.66f) {
			defaultFactor = 3;
		} else if (ownerLayout.scale >= 2) {
			defaultFactor = 5;
		}

		// For example, minSize 1080, offset 0 and scale 1 give ceil(1080 / 4) = 270, minus the top
		// and bottom padding.
		ownerLayout.cachedSize = (int)Math.ceil((float)(ownerLayout.minSize - ownerLayout.offset) / defaultFactor) 
				- ownerLayout.contentPadding.top 
				- ownerLayout.contentPadding.bottom;
		return (int)ownerLayout.cachedSize;
	}
}
