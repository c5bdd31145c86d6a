/*
 * Background callable for a task: it sets the calling thread's priority to 10, then runs
 * doInBackground with the inherited params.
 */
package com.qo.android;

import android.os.Process;

final class AsyncTaskWorker extends WorkerCallable {
	private AsyncTask task;

	AsyncTaskWorker(AsyncTask task) {
		super((byte) 0);
		this.task = task;
	}

	@Override
	public final Object call() {
		Process.setThreadPriority(10);
		return task.doInBackground(params);
	}
}
