package com.qo.android.quicksheet.actions;

/**
 * Task for undoing text alignment for column ranges.
 */
final class ColumnAlignmentUndoTask implements Runnable {

	private ColumnAlignmentAction action;

	ColumnAlignmentUndoTask(final ColumnAlignmentAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		// Alignment is refreshed before mode 4 and the range are set, the reverse of the forward
		// task.
		action.actionsFactory.getActiveSheet().refreshSheetView();

		// set the restore column format
		action.actionsFactory.getActiveSheet().getRestoreState()
				.setMode(4);
		action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));

		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;

	}

}
