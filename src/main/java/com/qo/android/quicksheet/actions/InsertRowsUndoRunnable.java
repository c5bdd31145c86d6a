/*
 * Completes undoing a row insert. The remove-rows task updates its views first, then the owning
 * insert action's executed flag is set; an exception from updateViews leaves the flag false.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.RemoveRowsTask;

final class InsertRowsUndoRunnable implements Runnable {
    private InsertRowsAction owner;
    private RemoveRowsTask task;

    InsertRowsUndoRunnable(InsertRowsAction owner, RemoveRowsTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.updateViews();
        this.owner.executed = true;
    }
}
