/*
 * Runnable that sets the checked state of the view's strikethrough button to the stored flag.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class UpdateSecondToggleRunnable implements Runnable {

	private QSFontFormatTabView view;
	private boolean flag;

	UpdateSecondToggleRunnable(QSFontFormatTabView view, boolean flag) {
		this.view = view;
		this.flag = flag;
	}

	@Override
	public final void run() {
		view.strikethroughButton.setChecked(flag);
	}

}
