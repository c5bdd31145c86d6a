package com.qo.android.quickpoint;

final class RatioSizeCalculator implements SizeCalculator {

	private PageLayout ownerLayout;

	RatioSizeCalculator(PageLayout layout) {
		ownerLayout = layout;
	}

	@Override
	public int getMainSize(int itemWidth) {
		// Computed once and reused until cachedSize goes back to 0; the scale is applied on every
		// call.
		if (ownerLayout.cachedSize == 0) {
			ownerLayout.cachedSize = getCrossSize(itemWidth);
		}
		return (int)(ownerLayout.cachedSize * ownerLayout.scale);
	}

	@Override
	public int getCrossSize(int itemHeight) {
		int defaultFactor = 3;
		if (ownerLayout.scale <= 0.66f) {
			defaultFactor = 2;
		} else if (ownerLayout.scale >= 2) {
			defaultFactor = 4;
		}

		// E.g. minSize 800, offset 80, scale 1 and padding 5+9: ceil(720/3) - 14 = 226.
		ownerLayout.cachedSize = (int)Math.ceil((float)(ownerLayout.minSize - ownerLayout.offset) / defaultFactor) 
				- ownerLayout.contentPadding.top 
				- ownerLayout.contentPadding.bottom;
		return (int)ownerLayout.cachedSize;
	}
}
