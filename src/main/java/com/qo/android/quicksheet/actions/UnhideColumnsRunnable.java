/*
 * Runnable that refreshes the sheet and clears the selection inside one beginUpdate/endUpdate pair
 * on the action's uiExecutor. It then notifies any completion listener and sets pending to true.
 */
package com.qo.android.quicksheet.actions;

final class UnhideColumnsRunnable implements Runnable {

	private UnhideColumnsAction action;

	UnhideColumnsRunnable(UnhideColumnsAction unhideColumnsAction) {
		action = unhideColumnsAction;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		action.uiExecutor.beginUpdate();
		action.uiExecutor.refreshSheet();
		action.uiExecutor.clearSelection();
		action.uiExecutor.endUpdate();
		if (UnhideColumnsAction.getCompletionListener(action) != null) {
			UnhideColumnsAction.getCompletionListener(action).onComplete();
		}
		action.pending = true;
	}
}
