/*
 * Runnable that, inside one beginUpdate/endUpdate pair on the action's sheetView, refreshes the
 * sheet and clears the selection. It then notifies the completion listener when present and marks
 * the action executed.
 */
package com.qo.android.quicksheet.actions;

final class UnhideRowsRunnable implements Runnable {
	private UnhideRowsAction action;

	UnhideRowsRunnable(UnhideRowsAction unhideRowsAction) {
		action = unhideRowsAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.sheetView.beginUpdate();
		action.sheetView.refreshSheet();
		action.sheetView.clearSelection();
		action.sheetView.endUpdate();
		if (UnhideRowsAction.getCompletionListener(action) != null) {
			UnhideRowsAction.getCompletionListener(action).onComplete();
		}
		action.executed = true;
	}
}
