/*
 * Reset callback that marks the text format action executed and then unregisters itself from the
 * sheet controller, so it responds to a single reset.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.Resettable;

final class RowsTextFormatCompleteCallback implements Resettable {
	private RowsTextFormatAction action;

	RowsTextFormatCompleteCallback(RowsTextFormatAction rowsTextFormatAction) {
		action = rowsTextFormatAction;
	}

	// *****************************************************************************************
	// Resettable Overrides

	@Override
	public final void onReset() {
		action.executed = true;
		action.actionsFactory.getSheetController().removeResettable(this);
	}
}
