/*
 * Runnable that sets the checked state of the view's underline button to the stored flag.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class UpdateFirstToggleRunnable implements Runnable {

	private QSFontFormatTabView view;
	private boolean flag;

	UpdateFirstToggleRunnable(QSFontFormatTabView view, boolean flag) {
		this.view = view;
		this.flag = flag;
	}

	@Override
	public final void run() {
		view.underlineButton.setChecked(flag);
	}

}
