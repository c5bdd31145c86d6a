/*
 * Runnable that recalculates the active sheet after a row fill and ends the controller update,
 * working in two passes that depend on the restore state's mode.
 */
package com.qo.android.quicksheet.actions;

final class RowsFillRunnable implements Runnable {

	private RowsFillAction action;

	RowsFillRunnable(RowsFillAction rowsFillAction) {
		action = rowsFillAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		// First pass, when the mode is not yet 3: it switches to mode 3, sets the range, schedules
		// another run and returns without setting executed. The next run, now in mode 3,
		// recalculates and sets executed.
		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 3) {
			action.actionsFactory.getActiveSheet().getRestoreState().setMode(3);
			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
			action.scheduleRefresh();
			action.actionsFactory.getActiveSheet().recalculate();
			action.actionsFactory.getSheetController().endUpdate();
			return;
		}
		action.actionsFactory.getActiveSheet().recalculate();
		action.actionsFactory.getSheetController().endUpdate();
		action.executed = true;
	}
}
