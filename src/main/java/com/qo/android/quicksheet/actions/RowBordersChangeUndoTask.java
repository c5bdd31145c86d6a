/*
 * Refreshes the sheet after row borders are undone, always resetting restore mode 3 and the range
 * copy before refreshing the view and controller, then marks the action executed.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for undoing the application of cell borders for full rows.
 */
final class RowBordersChangeUndoTask implements Runnable {

	private RowBordersChangeAction action;

	RowBordersChangeUndoTask(final RowBordersChangeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		action.actionsFactory.getActiveSheet().getRestoreState().setMode(3);
		action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));

		action.actionsFactory.getActiveSheet().refreshSheetView();
		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;
	}
}
