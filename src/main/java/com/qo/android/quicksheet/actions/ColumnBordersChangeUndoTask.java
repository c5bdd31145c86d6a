/*
 * Refreshes the sheet after column borders are undone. Unlike the forward task, it always sets
 * restore mode 4 and a fresh copy of the range before refreshing, then marks the action executed.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for undoing the application of cell borders for full columns.
 */
final class ColumnBordersChangeUndoTask implements Runnable {

	private ColumnBordersChangeAction action;

	ColumnBordersChangeUndoTask(final ColumnBordersChangeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		action.actionsFactory.getActiveSheet().getRestoreState()
				.setMode(4);
		action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));

		action.actionsFactory.getActiveSheet().refreshSheetView();

		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;
	}
}
