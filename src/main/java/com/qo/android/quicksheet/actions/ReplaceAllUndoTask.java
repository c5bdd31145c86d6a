/*
 * Mirrors the replace-all task after an undo: it syncs the current cell and input field with the
 * selected cell and refreshes the sheet, but clears executed and does not refresh the selection.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for undoing Replace All action.
 */
final class ReplaceAllUndoTask implements Runnable {

	private ReplaceAllAction action;

	ReplaceAllUndoTask(final ReplaceAllAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		action.actionsFactory.getActiveSheet().setCurrentCell(
				action.actionsFactory.getSelection().getSelectedRow(),
				action.actionsFactory.getSelection().getSelectedColumn());
		action.actionsFactory
				.getActiveSheet()
				.inputField
				.showCellText(action.actionsFactory.getSelection().getSelectedRow(),
						action.actionsFactory.getSelection().getSelectedColumn());

		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = false;
	}

}
