/*
 * Runnable that, between beginUpdate and endUpdate on the action's uiExecutor, refreshes the sheet
 * and clears the selection. It then calls the completion listener when one is set and sets the
 * action's pending flag.
 */
package com.qo.android.quicksheet.actions;

final class UnhideColumnsFirstRunnable implements Runnable {

	private UnhideColumnsAction action;

	UnhideColumnsFirstRunnable(UnhideColumnsAction unhideColumnsAction) {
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
