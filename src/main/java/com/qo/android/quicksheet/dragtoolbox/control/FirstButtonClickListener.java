package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

/**
 * Defines the reaction on user clicking to font "bold" modifier button.
 */
final class FirstButtonClickListener implements View.OnClickListener {

	private QSFontFormatTabView view;

	FirstButtonClickListener(QSFontFormatTabView view) {
		this.view = view;
	}

	/**
	 * Nothing happens until a controller is attached to the view. The field is read into a local
	 * before applyBold is called.
	 */
	@Override
	public final void onClick(View v) {
		if (view.controller != null) {
			FontFormatController controller = view.controller;
			view.boldButton.isChecked();
			controller.applyBold();
		}
	}

}
