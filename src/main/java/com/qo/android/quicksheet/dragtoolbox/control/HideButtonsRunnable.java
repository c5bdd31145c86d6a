/*
 * Runnable that sets the view's superscript and subscript buttons to GONE, so they are hidden and
 * take no layout space.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class HideButtonsRunnable implements Runnable {

	private QSFontFormatTabView view;

	HideButtonsRunnable(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.superscriptButton.setVisibility(View.GONE);
		view.subscriptButton.setVisibility(View.GONE);
	}

}
