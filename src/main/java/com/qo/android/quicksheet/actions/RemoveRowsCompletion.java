/*
 * Runnable that finishes a row deletion. It asks the remove-rows task to update its views, sets
 * the action's undone flag and writes a verbose test-point log line.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.RemoveRowsTask;
import com.qo.logger.Logger2;

final class RemoveRowsCompletion implements Runnable {
	private RemoveRowsAction action;
	private RemoveRowsTask task;

	RemoveRowsCompletion(RemoveRowsAction action, RemoveRowsTask task) {
		this.action = action;
		this.task = task;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		task.updateViews();
		action.undone = true;
		Logger2.verbose("TESTPOINT: Delete row(s) was finished!!");
	}
}
