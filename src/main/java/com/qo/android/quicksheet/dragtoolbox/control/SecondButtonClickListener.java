/*
 * Reads the tab view's controller on each click and asks it to apply italic. Clicks that arrive
 * before a controller is set are ignored.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

/**
 * Handles user clicks on "italic" font modifier button.
 */
final class SecondButtonClickListener implements View.OnClickListener {

	private QSFontFormatTabView view;

	SecondButtonClickListener(QSFontFormatTabView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (view.controller != null) {
			FontFormatController controller = view.controller;
			view.italicButton.isChecked();
			controller.applyItalic();
		}
	}

}
