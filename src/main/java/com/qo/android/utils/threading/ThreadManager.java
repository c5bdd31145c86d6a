package com.qo.android.utils.threading;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs submitted tasks on a single background thread and tracks how many are pending.
 */
public final class ThreadManager {

    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static ThreadManager instance = new ThreadManager();

    private final Executor executor;

    // The activeCount is volatile to allow reading the value across threads.
    // All writes to the activeCount must still be synchronized.
    private volatile int activeCount;

    /**
     * Creates a new thread manager with a single thread executor.
     */
    private ThreadManager() {
        activeCount = 0;
        // One worker thread, so tasks run one at a time in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns the thread manager instance.
     */
    public static ThreadManager getInstance() {
        return instance;
    }

    /**
     * Returns if there are tasks pending or being executed in the background (non-blocking).
     */
    public final boolean hasActiveTasks() {
        // Lock-free volatile read. The count can change right after it is read.
        return activeCount > 0;
    }

    /**
     * Increments the pending task count.
     */
    private synchronized void incrementActiveCount() {
        // Needs the lock because ++ on a volatile field is not atomic.
        ++activeCount;
    }

    /**
     * Releases one pending task. Called by {@link TaskRunnable} after every task completion.
     */
    final synchronized void decrementActiveCount() {
        --activeCount;
    }

    /**
     * Submits a TrackedTask to be run on the background thread. The pending count is released through
     * {@link ThreadManager#decrementActiveCount} once the task has finished.
     * 
     * @param task
     *            the task to run on a worker thread
     */
    public final void submit(TrackedTask task) {
        // Counted before execute(), so the task's own decrement can never run before this
        // increment.
        incrementActiveCount();
        // Create a task runnable to execute the TrackedTask.
        TaskRunnable trackedTask = new TaskRunnable(this, task);
        executor.execute(trackedTask);
    }
}
