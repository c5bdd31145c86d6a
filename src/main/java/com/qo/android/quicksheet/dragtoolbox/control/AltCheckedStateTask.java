/*
 * Runnable that, when run, sets the font format tab's italic button to the checked state captured
 * at construction.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class AltCheckedStateTask implements Runnable {
	
	private QSFontFormatTabView view;
	private boolean checked;
	
	AltCheckedStateTask(QSFontFormatTabView view, boolean checked) {
		this.view = view;
		this.checked = checked;
	}
	
	@Override
	public final void run() {
		view.italicButton.setChecked(checked);
	}
	
}
