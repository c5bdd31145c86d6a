/*
 * Runnable that, inside one beginUpdate/endUpdate pair on the action history, clears the sheet
 * controller's selection, refreshes the sheet view and then the sheet. It then notifies the
 * completion listener when one is set and marks the action executed.
 */
package com.qo.android.quicksheet.actions;

final class HideRowsRunnable2 implements Runnable {
	private HideRowsAction action;

	HideRowsRunnable2(HideRowsAction hideRowsAction) {
		action = hideRowsAction;
	}

	@Override
	public final void run() {
		action.actionHistory.beginUpdate();
		action.actionsFactory.getSheetController().clearSelection();
		action.actionHistory.getSheetView().refreshView();
		action.actionHistory.refreshSheet();
		action.actionHistory.endUpdate();
		if (HideRowsAction.getCompletionListener(action) != null) {
			HideRowsAction.getCompletionListener(action).onComplete();
		}
		action.executed = true;
	}
}
