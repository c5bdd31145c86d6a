/*
 * Runnable that calls refreshColorPicker on the view's color picker when one is set, and does
 * nothing otherwise.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class ColorPickerHideRunnable implements Runnable {

	private QSFontFormatTabView view;

	ColorPickerHideRunnable(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.colorPicker != null) {
			view.colorPicker.refreshColorPicker();
		}
	}

}
