/*
 * Runnable that syncs a list picker with the toolbox. On each run it gets the formatter from the
 * action's dragToolbox and selects the item at that formatter's getVariant value.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.ListPicker;

final class FormatSizeRunnable implements Runnable {

	private FormatAction action;
	private ListPicker listener;

	FormatSizeRunnable(FormatAction formatAction, ListPicker listPicker) {
		action = formatAction;
		listener = listPicker;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		listener.selectItem(action.dragToolbox.getFormatter().getVariant());
	}
}
