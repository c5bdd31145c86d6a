package com.qo.android.quicksheet.actions;

/**
 * Task for repainting the sheet when an action is undone or redone after the
 * cell entry action was executed.
 */
final class CellContentChangeUndoTask implements Runnable {

	/**
	 * Reference to the CellContentChangeAction that originated this task
	 */
	private CellContentChangeAction action;

	CellContentChangeUndoTask(final CellContentChangeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		action.actionsFactory.getSheetController().invalidate();

		// find the range of the modified cell and set it for repainting
		org.apache.poi.ss.util.b modifiedRange = action.actionsFactory.getSelection().findMergedRange(action.cellAddress);
		// When the cell is not merged, a one-cell range at its address on the action's sheet is
		// queued instead.
		if (modifiedRange == null) {
			modifiedRange = new org.apache.poi.ss.util.b(action.cellAddress.a(), action.cellAddress.b(),
					action.sheetIndex);
		}

		action.actionsFactory.queueCellUpdate(modifiedRange, action.sheetIndex);

		action.actionsFactory.getSheetController().refreshSheet();

		// The current cell follows the changed cell, while the editor follows the selection.
		action.actionsFactory.getActiveSheet()
				.setCurrentCell(action.cellAddress.a(), action.cellAddress.b());

		action.actionsFactory
				.getActiveSheet()
				.inputField
				.showCellText(action.actionsFactory.getSelection().getSelectedRow(),
						action.actionsFactory.getSelection().getSelectedColumn());

		// Unlike the forward task, the range is always queued and no data-changed notice is sent.
		action.executed = true;

	}

}
