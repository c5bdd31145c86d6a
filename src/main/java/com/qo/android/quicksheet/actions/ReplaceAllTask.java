/*
 * After a replace-all runs, points the active sheet's current cell and input field at the selected
 * row and column, refreshes the sheet, sets executed, and finally refreshes the selection through
 * the action.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for Replace All action.
 */
final class ReplaceAllTask implements Runnable {

	private ReplaceAllAction action;

	ReplaceAllTask(final ReplaceAllAction action) {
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

		action.executed = true;
		ReplaceAllAction.refreshSelection(action);
	}
}
