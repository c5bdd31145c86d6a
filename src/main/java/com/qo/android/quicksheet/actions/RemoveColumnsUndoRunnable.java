/*
 * Completes undoing a column removal. The add-columns task updates its views first, then the
 * owning action's undone flag is set. The same flag is set here as after the forward removal.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;

final class RemoveColumnsUndoRunnable implements Runnable {
    private RemoveColumnsAction owner;
    private AddColumnsTask task;

    RemoveColumnsUndoRunnable(RemoveColumnsAction owner, AddColumnsTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.updateViews();
        this.owner.undone = true;
    }
}
