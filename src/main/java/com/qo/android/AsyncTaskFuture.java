/*
 * Runs a task's callable as a FutureTask and, once it ends, posts a message to AsyncTask.handler
 * carrying the task and the result. A normal result posts status 1. Interruption or an
 * ExecutionException is logged and then, like cancellation, posts status 3 with a null result. Any
 * other Throwable from get() is rethrown inside a RuntimeException, and nothing is posted.
 */
package com.qo.android;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class AsyncTaskFuture<Params, Result> extends FutureTask<Result> {
	private AsyncTask task;

	AsyncTaskFuture(AsyncTask task, Callable callable) {
		super(callable);
		this.task = task;
	}

	@Override
	protected final void done() {
		Exception e;
		Object result = null;
		// 1 delivers the result, 3 reports a task that did not complete normally
		int status = 3;
		try {
			result = get();
			status = 1;
		} catch (InterruptedException interrupted) {
			e = interrupted;
			Log.e("AsyncTask", "Interrupted while executing doInBackground()", e);
		} catch (ExecutionException failed) {
			e = failed;
			Log.e("AsyncTask", "An error occured while executing doInBackground()", e);
		} catch (CancellationException cancelled) {
		} catch (Throwable th) {
			throw new RuntimeException("An error occured while executing doInBackground()", th);
		}
		AsyncTask.handler.obtainMessage(status, new AsyncTaskResult(task, result)).sendToTarget();
	}
}
