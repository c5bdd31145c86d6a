package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

/**
 * Callback for the reordering sheets action, run when the sheet change has
 * been completed.
 */
final class ReorderSheetsCallback implements OnSheetChangedListener {

	private ReorderSheetsTask task;

	ReorderSheetsCallback(final ReorderSheetsTask task) {
		this.task = task;
	}

	@Override
	public final void onSheetChanged() {
		// Removes itself first so it reacts to only one sheet change, then marks the action
		// undone.
		task.action.factory.getQuicksheet().removeListener(this);
		task.action.undone = true;
	}

}
