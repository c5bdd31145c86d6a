/*
 * Refreshes the sheet after borders are applied to full columns. Unless the active sheet's restore
 * state is already in mode 4, it sets that mode and a copy of the action's range; it then
 * refreshes the view and controller and marks the action executed.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for applying cell borders for full columns.
 */
final class ColumnBordersChangeTask implements Runnable {

	private ColumnBordersChangeAction action;

	ColumnBordersChangeTask(final ColumnBordersChangeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		// make sure restore col is set
		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 4) {
			action.actionsFactory.getActiveSheet().getRestoreState()
					.setMode(4);
			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
		}

		action.actionsFactory.getActiveSheet().refreshSheetView();

		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;
	}
}
