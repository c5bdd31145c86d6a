/*
 * Runnable that sets the given target view to GONE; the tab view argument is not stored.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class HideViewRunnable implements Runnable {

	private View target;

	HideViewRunnable(QSFontFormatTabView view, View target) {
		this.target = target;
	}

	@Override
	public final void run() {
		target.setVisibility(View.GONE);
	}

}
