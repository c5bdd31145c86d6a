package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.OnSheetChangedListener;

/**
 * Callback used to track the completion of the action, run when the switch to
 * another sheet has been completed.
 */
final class RestoreCleanUpCallback implements OnSheetChangedListener {

	private RestoreCleanUpTask task;

	RestoreCleanUpCallback(final RestoreCleanUpTask task) {
		this.task = task;
	}

	@Override
	public final void onSheetChanged() {
		// Removes itself first so only one sheet change completes the clean-up.
		task.action.factory.getQuicksheet().removeListener(this);
		task.action.processing = true;
	}

}
