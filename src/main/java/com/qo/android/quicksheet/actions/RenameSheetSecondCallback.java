/*
 * Completion listener that sets the undone flag on the rename action held by its runnable, once
 * the rename back reports completion.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.CompletionListener;

final class RenameSheetSecondCallback implements CompletionListener {
	private RenameSheetSecondRunnable runnable;

	RenameSheetSecondCallback(RenameSheetSecondRunnable renameSheetSecondRunnable) {
		runnable = renameSheetSecondRunnable;
	}

	@Override
	public final void onComplete() {
		runnable.action.undone = true;
	}
}
