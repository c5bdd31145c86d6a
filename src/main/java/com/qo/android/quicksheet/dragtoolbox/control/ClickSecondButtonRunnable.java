/*
 * Runnable that simulates a tap on the view's italic button through performClick, which fires its
 * click listener.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class ClickSecondButtonRunnable implements Runnable {

	private QSFontFormatTabView view;

	ClickSecondButtonRunnable(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.italicButton.performClick();
	}

}
