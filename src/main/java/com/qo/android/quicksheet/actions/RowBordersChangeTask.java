/*
 * Refreshes the sheet after borders are applied to full rows; restore mode 3 and a copy of the
 * range are set only when the mode differs, and executed is set right after the refresh.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for applying cell borders for full rows.
 */
final class RowBordersChangeTask implements Runnable {

	private RowBordersChangeAction action;

	RowBordersChangeTask(final RowBordersChangeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 3) {
			action.actionsFactory.getActiveSheet().getRestoreState()
					.setMode(3);
			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));
		}

		action.actionsFactory.getActiveSheet().refreshSheetView();
		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;
	}
}
