package com.qo.android.quicksheet.actions;

/**
 * Task for reordering sheets.
 */
final class ReorderSheetsTask implements Runnable {

	final ReorderSheetsAction action;

	ReorderSheetsTask(final ReorderSheetsAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		ReorderSheetsAction.notifySheetMoved(action, action.oldIndex, action.newIndex);

		// When a refresh is needed, undone is set later by ReorderSheetsCallback; otherwise it is
		// set here at once.
		if (action.needsRefresh) {
			// finish only after the sheet change has been reported
			action.factory.getQuicksheet().addListener(new ReorderSheetsCallback(this));
		} else {
			action.undone = true;
		}

		ReorderSheetsAction.clearNeedsRefresh(action, false);
	}

}
