package com.qo.android.quickpoint;

import android.content.res.Configuration;

final class PortraitSizeCalculator implements SizeCalculator {

	private PageLayout owner;

	PortraitSizeCalculator(PageLayout layout) {
		owner = layout;
	}

	/**
	 * In landscape this is the length along maxSize left after vertical margins, the ratio strip
	 * and horizontal content padding.
	 */
	@Override
	public final int getMainSize(int orientation) {
		int tmpX = 0;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			tmpX = owner.minSize - owner.margins.left - owner.margins.right;
		} else {
			final int sizeY = owner.getRatioSizer().getMainSize(orientation);
			tmpX = owner.maxSize - owner.margins.top - owner.margins.bottom - sizeY - owner.contentPadding.left - owner.contentPadding.right;
		}
		return tmpX;
	}

	@Override
	public final int getCrossSize(int orientation) {
		int tmpY = 0;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// This call recomputes the shared cachedSize, which later getMainSize calls on the
			// ratio and count sizers return.
			final int sizeX = owner.getRatioSizer().getCrossSize(orientation);
			tmpY = owner.maxSize - owner.offset - owner.margins.top - owner.margins.bottom - sizeX - owner.contentPadding.top - owner.contentPadding.bottom;
		} else {
			tmpY = owner.minSize - owner.margins.left - owner.margins.right;
		}
		return tmpY;
	}
}
