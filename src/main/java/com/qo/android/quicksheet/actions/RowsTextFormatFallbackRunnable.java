/*
 * Runnable that finishes a text format in a single pass. Between beginUpdate and endUpdate on the
 * sheet controller, it sets the active sheet's restore state to mode 3 with an object built from
 * the action's range and recalculates, then marks the action executed.
 */
package com.qo.android.quicksheet.actions;

final class RowsTextFormatFallbackRunnable implements Runnable {

	private RowsTextFormatAction action;

	RowsTextFormatFallbackRunnable(RowsTextFormatAction rowsTextFormatAction) {
		action = rowsTextFormatAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.actionsFactory.getSheetController().beginUpdate();
		action.actionsFactory.getActiveSheet().getRestoreState().setMode(3);
		action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
		action.actionsFactory.getActiveSheet().recalculate();
		action.actionsFactory.getSheetController().endUpdate();
		action.executed = true;
	}
}
