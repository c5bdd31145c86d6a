/*
 * Refreshes the sheet after wrap is undone: it invalidates the controller, always resets restore
 * mode 3 and a copy of the range, refreshes the view and controller, then marks the action
 * executed.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for undoing wrap for row ranges.
 */
final class RowWrapUndoTask implements Runnable {

	private RowWrapAction action;

	RowWrapUndoTask(final RowWrapAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		action.actionsFactory.getSheetController().invalidate();
		action.actionsFactory.getActiveSheet().getRestoreState().setMode(3);
		action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));

		action.actionsFactory.getActiveSheet().refreshSheetView();

		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;

	}

}
