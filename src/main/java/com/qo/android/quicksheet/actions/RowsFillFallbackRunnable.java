/*
 * Runnable that finishes a row fill in a single pass. It sets the active sheet's restore state to
 * mode 3, with an object built from the action's range, then recalculates, ends the sheet
 * controller's update and marks the action executed, without checking the current mode first.
 */
package com.qo.android.quicksheet.actions;

final class RowsFillFallbackRunnable implements Runnable {

	private RowsFillAction action;

	RowsFillFallbackRunnable(RowsFillAction rowsFillAction) {
		action = rowsFillAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.actionsFactory.getActiveSheet().getRestoreState().setMode(3);
		action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
		action.actionsFactory.getActiveSheet().recalculate();
		action.actionsFactory.getSheetController().endUpdate();
		action.executed = true;
	}
}
