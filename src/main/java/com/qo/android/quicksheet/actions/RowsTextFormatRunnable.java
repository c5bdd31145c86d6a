/*
 * Runnable that recalculates the active sheet for a text format applied to a range of rows. Each
 * run sits between beginUpdate and endUpdate on the sheet controller. It may run twice: the first
 * run enters restore mode 3, and the run scheduled from it finishes the work.
 */
package com.qo.android.quicksheet.actions;

final class RowsTextFormatRunnable implements Runnable {

	private RowsTextFormatAction action;

	RowsTextFormatRunnable(RowsTextFormatAction rowsTextFormatAction) {
		action = rowsTextFormatAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.actionsFactory.getSheetController().beginUpdate();
		// Outside mode 3: enter it, add the range and run again through scheduleRefresh;
		// executed is left unchanged.
		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 3) {
			action.actionsFactory.getActiveSheet().getRestoreState().setMode(3);
			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
			action.scheduleRefresh();
			action.actionsFactory.getActiveSheet().recalculate();
			action.actionsFactory.getSheetController().endUpdate();
			return;
		}
		// Second pass, already in mode 3: it only recalculates, closes the update and marks the
		// action executed.
		action.actionsFactory.getActiveSheet().recalculate();
		action.actionsFactory.getSheetController().endUpdate();
		action.executed = true;
	}
}
