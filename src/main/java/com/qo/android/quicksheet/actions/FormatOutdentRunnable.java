package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.TimeFormatPicker;

final class FormatOutdentRunnable implements Runnable {
	private FormatAction action;
	private TimeFormatPicker listener;

	FormatOutdentRunnable(FormatAction formatAction, TimeFormatPicker formatPicker2) {
		action = formatAction;
		listener = formatPicker2;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		// Selects the position of the current time format in the list.
		listener.selectItem(action.dragToolbox.getElapsedIndex());
	}
}
