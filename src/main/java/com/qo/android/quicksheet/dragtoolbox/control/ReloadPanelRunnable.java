/*
 * Runnable that makes the same restoreBackgroundColor call on the view's highlight button as
 * RefreshPanelRunnable.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class ReloadPanelRunnable implements Runnable {

	private QSFontFormatTabView view;

	ReloadPanelRunnable(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.highlightButton.restoreBackgroundColor();
	}

}
