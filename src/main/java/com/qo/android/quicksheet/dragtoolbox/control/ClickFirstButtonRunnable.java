/*
 * Runnable that simulates a tap on the view's bold button through performClick, which fires its
 * click listener.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class ClickFirstButtonRunnable implements Runnable {

	private QSFontFormatTabView view;

	ClickFirstButtonRunnable(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.boldButton.performClick();
	}

}
