/*
 * Submits the tracked save task when the save thread runs.
 */
package com.qo.android.quickcommon;

import com.qo.android.utils.threading.TrackedTask;

final class SaveRunnable
    implements Runnable {
    private TrackedTask task;

    SaveRunnable(SaveManager saveManager, TrackedTask trackedtask) {
        task = trackedtask;
    }

    public final void run() {
        task.submit();
    }
}
