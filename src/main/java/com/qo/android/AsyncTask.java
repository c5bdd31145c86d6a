package com.qo.android;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's own background task: doInBackground runs on a pool thread (AsyncTaskWorker inside an
 * AsyncTaskFuture); the result, progress and cancellation come back on the main thread through
 * InternalHandler.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private static final Executor EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new AsyncTaskThreadFactory());

	static final InternalHandler handler = new InternalHandler((byte) 0);

	private final WorkerCallable<Params, Result> worker;
	private final AsyncTaskFuture<Params, Result> future;
	private volatile Status status = Status.PENDING;

	@SuppressWarnings("unchecked")
	public AsyncTask() {
		worker = new AsyncTaskWorker(this);
		future = new AsyncTaskFuture<Params, Result>(this, worker);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	/** Starts the task; a task runs once. Called on the main thread. */
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		if (status != Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task has already been " +
					(status == Status.RUNNING ? "executed." : "finished."));
		}
		status = Status.RUNNING;
		onPreExecute();
		worker.params = params;
		EXECUTOR.execute(future);
		return this;
	}

	public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
		return execute(params);
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	public final Status getStatus() {
		return status;
	}

	/** Hands the result to onPostExecute on the main thread. */
	final void finish(Result result) {
		status = Status.FINISHED;
		if (!isCancelled()) {
			onPostExecute(result);
		}
	}
}
