package com.qo.android.quicksheet.actions;

/**
 * Task for repainting the sheet when the cell entry action is executed or
 * redone.
 */
final class CellContentChangeTask implements Runnable {

	/**
	 * Reference to the CellContentChangeAction that originated this task
	 */
	private CellContentChangeAction action;

	CellContentChangeTask(final CellContentChangeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		// On the first run, only the queued repaint below is skipped. Every later run queues the
		// changed cell's range.
		action.actionsFactory.getSheetController().invalidate();

		// ignore initial execution of the action
		if (!action.firstExecution) {
			// find the range of the modified cell and set it for repainting
			org.apache.poi.ss.util.b modifiedRange = action.actionsFactory.getSelection()
					.findMergedRange(action.cellAddress);
			// When the cell is not merged, a one-cell range at its address on the action's sheet
			// is queued instead.
			if (modifiedRange == null) {
				modifiedRange = new org.apache.poi.ss.util.b(action.cellAddress.a(),
						action.cellAddress.b(), action.sheetIndex);
			}
			action.actionsFactory.queueCellUpdate(modifiedRange, action.sheetIndex);
		}

		// The macro flag is cleared on every run, first or not.
		action.setUpdateFormat(false);

		action.actionsFactory.getSheetController().onDataChanged();

		action.actionsFactory.getSheetController().refreshSheet();

		// The current cell follows the changed cell, while the editor follows the selection.
		action.actionsFactory.getActiveSheet()
				.setCurrentCell(action.cellAddress.a(), action.cellAddress.b());

		action.actionsFactory
				.getActiveSheet()
				.inputField
				.showCellText(action.actionsFactory.getSelection().getSelectedRow(),
						action.actionsFactory.getSelection().getSelectedColumn());

		action.executed = true;

	}

}
