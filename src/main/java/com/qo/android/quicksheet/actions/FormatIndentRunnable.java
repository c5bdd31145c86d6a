/*
 * Runnable that syncs a format picker with the toolbox. On each run it reads getTimeIndex from the
 * action's dragToolbox and sets that value as the picker's selected index.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.FormatPicker;

final class FormatIndentRunnable implements Runnable {
	private FormatAction action;
	private FormatPicker listener;

	FormatIndentRunnable(FormatAction formatAction, FormatPicker formatPicker) {
		action = formatAction;
		listener = formatPicker;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		listener.setSelectedIndex(action.dragToolbox.getTimeIndex());
	}
}
