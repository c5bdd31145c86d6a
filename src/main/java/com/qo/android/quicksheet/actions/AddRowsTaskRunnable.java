/*
 * Runnable that, when run, asks the add-rows task given at construction to update its views; it
 * does nothing else.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.AddRowsTask;

final class AddRowsTaskRunnable implements Runnable {

	private AddRowsTask task;

	AddRowsTaskRunnable(RemoveRowsAction action, AddRowsTask task) {
		this.task = task;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		task.updateViews();
	}
}
