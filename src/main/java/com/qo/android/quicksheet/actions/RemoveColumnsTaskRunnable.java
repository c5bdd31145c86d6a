/*
 * Completes removing columns. The remove-columns task updates its views, then the owning action's
 * undone flag is set and a verbose test-point line is logged. An exception from updateViews leaves
 * the flag false.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;
import com.qo.logger.Logger2;

final class RemoveColumnsTaskRunnable implements Runnable {
    private RemoveColumnsAction owner;
    private RemoveColumnsTask task;

    RemoveColumnsTaskRunnable(RemoveColumnsAction owner, RemoveColumnsTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.updateViews();
        this.owner.undone = true;
        Logger2.verbose("TESTPOINT: Delete column(s) was finished!!");
    }
}
