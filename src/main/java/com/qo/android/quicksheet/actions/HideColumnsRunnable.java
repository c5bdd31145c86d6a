/*
 * Runnable that refreshes the sheet and clears the selection between beginUpdate and endUpdate,
 * with every call made on the action history object. It then calls the completion listener when
 * one is present and sets executed to true.
 */
package com.qo.android.quicksheet.actions;

final class HideColumnsRunnable implements Runnable {
	@Override
	public final void run() {
		action.actionHistory.beginUpdate();
		action.actionHistory.refreshSheet();
		action.actionHistory.clearSelection();
		action.actionHistory.endUpdate();
		if (HideColumnsAction.getCompletionListener(action) != null) {
			HideColumnsAction.getCompletionListener(action).onComplete();
		}
		action.executed = true;
	}

	private HideColumnsAction action;

	HideColumnsRunnable(HideColumnsAction hideColumnsAction) {
		action = hideColumnsAction;
	}
}
