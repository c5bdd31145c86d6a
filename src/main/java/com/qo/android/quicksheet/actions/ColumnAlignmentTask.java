package com.qo.android.quicksheet.actions;

/**
 * Task for applying or clearing text alignment for column ranges.
 */
final class ColumnAlignmentTask implements Runnable {

	private ColumnAlignmentAction action;

	ColumnAlignmentTask(final ColumnAlignmentAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		if (action.actionsFactory.getActiveSheet().getRestoreState().getMode() != 4) {
			action.actionsFactory.getActiveSheet().getRestoreState()
					.setMode(4);

			action.actionsFactory.getActiveSheet().getRestoreState().setRange(new org.apache.poi.ss.util.b(action.range));

		}

		// When the factory is enabled, the active cell is updated instead of a refresh.
		if (!action.actionsFactory.isEnabled()) {
			action.actionsFactory.getActiveSheet().refreshSheetView();
		} else {
			ColumnAlignmentAction.updateActiveCell(action);
		}

		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;
	}
}
