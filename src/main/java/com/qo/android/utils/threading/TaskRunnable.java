package com.qo.android.utils.threading;

import com.qo.logger.Logger2;

/**
 * Convenience Runnable to help execute {@link TrackedTask} subclasses in an executor. This class also handles exception logging during the run.
 */
final class TaskRunnable implements Runnable {

    private TrackedTask task;
    private ThreadManager manager;

    /**
     * Constructs a new task runnable with a {@link TrackedTask}.
     */
    public TaskRunnable(ThreadManager threadManager, TrackedTask trackedTask) {
        manager = threadManager;
        task = trackedTask;
    }

    /**
     * Runs the tracked task and logs exception raised during the execution.
     */
    @Override
    public final void run() {
        try {
            // The task name is logged at debug level before every run.
            Logger2.debug(task.getName());
            task.execute();
        } catch (Exception e) {
            Logger2.error(e);
            String text = String.valueOf(task.getStackTraceText());
            // 33 is the two newlines plus the 31-character label.
            Logger2.error(new StringBuilder(String.valueOf(text).length() + 33).append("\n").append("task was added to ThreadManager").append("\n").append(text).toString());
        } finally {
            // Runs whether or not execute() threw, so each submit is released exactly once.
            manager.decrementActiveCount();
        }
    }
}
