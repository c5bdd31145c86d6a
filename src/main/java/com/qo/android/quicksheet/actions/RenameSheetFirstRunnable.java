/*
 * Runnable that renames the action's sheet to newName, with a callback that sets undone once the
 * rename completes.
 */
package com.qo.android.quicksheet.actions;

final class RenameSheetFirstRunnable implements Runnable {
	final RenameSheetAction action;

	RenameSheetFirstRunnable(RenameSheetAction renameSheetAction) {
		action = renameSheetAction;
	}

	@Override
	public final void run() {
		action.sheet.renameSheet(action.sheetIndex, action.newName, new RenameSheetFirstCallback(this));
	}
}
