package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.FormatPicker2;

final class FormatOutdentRunnable implements Runnable {
	private FormatAction action;
	private FormatPicker2 listener;

	FormatOutdentRunnable(FormatAction formatAction, FormatPicker2 formatPicker2) {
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
