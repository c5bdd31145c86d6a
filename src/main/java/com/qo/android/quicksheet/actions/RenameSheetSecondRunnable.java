/*
 * Runnable that renames the action's sheet back to originalName, with a callback that sets undone
 * once the rename completes.
 */
package com.qo.android.quicksheet.actions;

final class RenameSheetSecondRunnable implements Runnable {
	final RenameSheetAction action;

	RenameSheetSecondRunnable(RenameSheetAction renameSheetAction) {
		action = renameSheetAction;
	}

	@Override
	public final void run() {
		action.sheet.renameSheet(action.sheetIndex, action.originalName, new RenameSheetSecondCallback(this));
	}
}
