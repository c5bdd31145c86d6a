/*
 * One-shot reset callback that, on reset, unregisters itself from the sheet controller and marks
 * the fill action executed.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.Resettable;

final class RowsFillCompleteCallback implements Resettable {
	private RowsFillAction action;

	RowsFillCompleteCallback(RowsFillAction rowsFillAction) {
		action = rowsFillAction;
	}

	// *****************************************************************************************
	// Resettable Overrides

	@Override
	public final void onReset() {
		action.actionsFactory.getSheetController().removeResettable(this);
		action.executed = true;
	}
}
