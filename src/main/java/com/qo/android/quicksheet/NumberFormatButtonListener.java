package com.qo.android.quicksheet;

import android.view.View;

/**
 * The number format button of the toolbox's cell tab: opens the format menu on its number format
 * page, as the button of the menu's own cell tab does. On phones the menu is in the panel, which
 * refreshFocus shows.
 */
final class NumberFormatButtonListener implements View.OnClickListener {
	private final Quicksheet quicksheet;

	NumberFormatButtonListener(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}

	@Override
	public final void onClick(View v) {
		quicksheet.formatAction.showNumberFormats();
		quicksheet.refreshFocus();
	}
}
