/*
 * Completes undoing a column insert. The remove-columns task updates its views first, and only
 * then is the owning insert action's executed flag set, so an exception from updateViews leaves
 * the flag false.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;

final class InsertColumnsUndoRunnable implements Runnable {
    private InsertColumnsAction owner;
    private RemoveColumnsTask task;

    InsertColumnsUndoRunnable(InsertColumnsAction owner, RemoveColumnsTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.updateViews();
        this.owner.executed = true;
    }
}
