/*
 * Runnable that simulates a tap on the view's underline button through performClick, which fires
 * its click listener.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class ClickThirdButtonRunnable implements Runnable {

	private QSFontFormatTabView view;

	ClickThirdButtonRunnable(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.underlineButton.performClick();
	}

}
