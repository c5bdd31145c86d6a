/*
 * Runnable that refreshes the sheet and clears its selection through the sheet controller, between
 * beginUpdate and endUpdate on the action history. It then notifies the completion listener if one
 * is set and marks the action executed.
 */
package com.qo.android.quicksheet.actions;

final class HideColumnsFirstRunnable implements Runnable {
	private HideColumnsAction action;

	HideColumnsFirstRunnable(HideColumnsAction hideColumnsAction) {
		action = hideColumnsAction;
	}

	@Override
	public final void run() {
		action.actionHistory.beginUpdate();
		action.actionsFactory.getSheetController().refreshSheet();
		action.actionsFactory.getSheetController().clearSelection();
		action.actionHistory.endUpdate();
		if (HideColumnsAction.getCompletionListener(action) != null) {
			HideColumnsAction.getCompletionListener(action).onComplete();
		}
		action.executed = true;
	}
}
