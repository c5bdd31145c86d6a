/*
 * Refreshes the sheet after row alignment is undone: it always sets restore mode 3 with a copy of
 * the range, refreshes the view and controller, and marks the action executed directly.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for undoing text alignment for row ranges.
 */
final class RowAlignmentUndoTask implements Runnable {

	private RowAlignmentAction action;

	RowAlignmentUndoTask(final RowAlignmentAction action) {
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
