/*
 * When run with isColor true and a color picker present, switches the view's color picker to font
 * mode and clears its color; otherwise it does nothing.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;

final class ApplyColorRunnable implements Runnable {

	private QSFontFormatTabView view;
	private boolean isColor;

	ApplyColorRunnable(QSFontFormatTabView view, boolean isColor) {
		this.view = view;
		this.isColor = isColor;
	}

	@Override
	public final void run() {
		if (view.colorPicker != null && isColor) {
			view.colorPicker.setPickerMode(ColorPickerMode.FONT);
			view.colorPicker.clearColor();
		}
	}

}
