package com.google.android.libraries.googlehelp.task;

import android.os.AsyncTask;

/**
 * Implementation of {@link android.os.AsyncTask} that provides 
 * {@link #onPreExecuteCancellableTask()} and {@link #onPostExecuteCancellableTask(Object)} 
 * for subclasses instead of {@link #onPreExecute()} and {@link #onPostExecute(Object)}. 
 * These will be called on the main thread as normal.  
 * <br><br>
 * This class also calls {@link TaskOperationListener#onStartTask} and 
 * {@link TaskOperationListener#onCompleteTask} before and after 
 * {@link #onPreExecuteCancellableTask()} and {@link #onPostExecuteCancellableTask(Object)}, 
 * respectively.
 */
public abstract class CancellableTask<T> extends AsyncTask<Void, Void, T> {
	/**
	 * Must be non-null; both lifecycle hooks call it without a check.
	 */
	protected TaskOperationListener mListener;

	public CancellableTask(TaskOperationListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The listener hears about the start before the subclass hook runs.
		mListener.onStartTask(this);
		onPreExecuteCancellableTask();
	}

	/**
	 * Called before this task is executed on the main thread.
	 * Meant to be implemented by subclasses.
	 */
	protected void onPreExecuteCancellableTask() {
	}

	@Override
	protected void onPostExecute(T result) {
		try {
			// The finally makes sure onCompleteTask is reported even if the subclass hook throws.
			// A cancelled AsyncTask skips onPostExecute, so the listener gets no completion call
			// then.
			onPostExecuteCancellableTask(result);
		} finally {
			mListener.onCompleteTask(this);
		}
	}

	/**
	 * Called after this task has completed execution on the main thread.
	 * Meant to be implemented by subclasses.
	 */
	protected void onPostExecuteCancellableTask(T result) {
	}

	/**
	 * Returns true if the task is currently searching remotely, returns
	 * false otherwise.
	 */
	public boolean isSearching() {
		// Default for tasks that never search; subclasses override.
		return false;
	}
}
