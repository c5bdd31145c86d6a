/*
 * Bundles a task with its varargs data as a handler message payload.
 */
package com.qo.android;

final class AsyncTaskResult<Data> {
	AsyncTaskResult(AsyncTask task, Data... data) {
		this.task = task;
		this.data = data;
	}

	final AsyncTask task;
	final Data[] data;
}
