/*
 * Completion listener that sets the undone flag on the rename action held by its runnable, once
 * the rename reports completion.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.CompletionListener;

final class RenameSheetFirstCallback implements CompletionListener {
	private RenameSheetFirstRunnable runnable;

	RenameSheetFirstCallback(RenameSheetFirstRunnable renameSheetFirstRunnable) {
		runnable = renameSheetFirstRunnable;
	}

	@Override
	public final void onComplete() {
		runnable.action.undone = true;
	}
}
