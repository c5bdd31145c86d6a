/*
 * Runnable that, when run, sets the font format tab's bold button to the checked state captured at
 * construction.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class CheckedStateTask implements Runnable {

	private QSFontFormatTabView view;
	private boolean checked;

	CheckedStateTask(QSFontFormatTabView view, boolean checked) {
		this.view = view;
		this.checked = checked;
	}

	@Override
	public final void run() {
		view.boldButton.setChecked(checked);
	}

}
