/*
 * Runnable that removes the sheet at the action's index. An index that fails checkSheetIndex only
 * sets undone. The active sheet is finished at once. Any other sheet is removed through the
 * quicksheet and finished later, when RemoveSheetListener sees the change.
 */
package com.qo.android.quicksheet.actions;

final class RemoveSheetRunnable implements Runnable {
	final RemoveSheetAction action;

	RemoveSheetRunnable(RemoveSheetAction removeSheetAction) {
		action = removeSheetAction;
	}

	@Override
	public final void run() {
		if (RemoveSheetAction.checkSheetIndex(action, action.sheetIndex)) {
			if (action.sheetIndex == ActionsFactory.getInstance().getSelection().getActiveSheetIndex()) {
				RemoveSheetAction.finishRemoval(action);
			} else {
				// The listener is added before removeSheet is called, so that it is already
				// registered when the sheet change is reported.
				ActionsFactory.getInstance().getQuicksheet().addListener(new RemoveSheetListener(this));
				ActionsFactory.getInstance().getQuicksheet().removeSheet(action.sheetIndex);
			}
		} else {
			action.undone = true;
		}
	}
}
