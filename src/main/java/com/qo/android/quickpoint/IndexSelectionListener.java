/*
 * On click, asks to delete the current slide unless restoreSlideIndex already holds that index,
 * which blocks a repeated request. It records the index, hides any showing dialog, then calls
 * confirmDeleteSlide.
 */
package com.qo.android.quickpoint;

import android.view.View;

final class IndexSelectionListener implements View.OnClickListener {
	private Quickpoint quickpoint;

	IndexSelectionListener(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void onClick(View view) {
		if (quickpoint.restoreSlideIndex == null || quickpoint.currentSlide != quickpoint.restoreSlideIndex.intValue()) {
			int slideIndex = quickpoint.currentSlide;

			quickpoint.restoreSlideIndex = slideIndex;

			if (quickpoint.isDialogShowing()) {
				quickpoint.hideDialog();
			}

			quickpoint.confirmDeleteSlide(quickpoint.currentSlide);
		}
	}
}
