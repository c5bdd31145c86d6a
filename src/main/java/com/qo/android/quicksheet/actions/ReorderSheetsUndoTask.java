/*
 * Undoes a sheet move by reporting it in reverse, from newIndex back to oldIndex, then marks the
 * action undone at once without waiting for a sheet change.
 */
package com.qo.android.quicksheet.actions;

/**
 * Task for undoing reordering sheets.
 */
final class ReorderSheetsUndoTask implements Runnable {

	private ReorderSheetsAction action;

	ReorderSheetsUndoTask(final ReorderSheetsAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		ReorderSheetsAction.notifySheetMoved(action, action.newIndex, action.oldIndex);
		action.undone = true;
	}

}
