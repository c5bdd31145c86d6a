/*
 * Runs a Callable away from the calling thread and reports the outcome to a ResultCallback.
 * invokeCallable wraps the value or the exception in a TaskResult, and onPostExecute unpacks it
 * into onResult or onError. cancel sets a flag before the inherited cancel(true), so a result that
 * arrives afterwards is delivered as a CancellationException instead.
 */
package com.lormelio.mx.engine;

import com.qo.android.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

final class CallableTask<Result> extends AsyncTask implements Cancellable {

    private ResultCallback<Result> listener;
    private final Callable<Result> callable;
    private boolean cancelled;

    @Override
    protected final Object doInBackground(Object[] paramsArray) {
        return invokeCallable();
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        // The cast holds only because doInBackground returns a TaskResult.
        final TaskResult<Result> taskResult = (TaskResult<Result>) resultObject;

        if (cancelled) {
            onCancelled();
        } else if (listener != null) {
            if (taskResult.exception != null) {
                listener.onError(taskResult.exception);
            } else {
                listener.onResult(taskResult.result);
            }
            // The listener is cleared here and in onCancelled, so it gets at most one callback
            // through these paths.
            listener = null;
        }
    }

    public CallableTask(ResultCallback<Result> listener,
                        Callable<Result> callable) {
        this.listener = listener;
        this.callable = callable;
        this.cancelled = false;
    }

    /**
     * Invoke the callable. The thread priority is lowered while running to
     * not interfere with UI thread.
     *
     * @return result or exception caught.
     */
    private TaskResult<Result> invokeCallable() {
        final Thread current = Thread.currentThread();
        current.setPriority(Thread.MIN_PRIORITY);

        final TaskResult<Result> taskResult = new TaskResult<Result>();
        try {
            taskResult.result = callable.call();
        } catch (Exception e) {
            taskResult.exception = e;
        }
        return taskResult;
    }

    @Override
    public final void onCancelled() {
        if (listener != null) {
            listener.onError(new CancellationException());
            listener = null;
        }
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
        cancel(true);
    }
}
