package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.AddRowsTask;
import com.qo.logger.Logger2;

final class InsertRowsTaskRunnable implements Runnable {
    private InsertRowsAction owner;
    private AddRowsTask task;

    InsertRowsTaskRunnable(InsertRowsAction owner, AddRowsTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.updateViews();
        // executed becomes true only after the add-rows task returns; an exception from updateViews()
        // leaves it unset.
        this.owner.executed = true;
        Logger2.verbose("TESTPOINT: Insert row(s) was finished!!");
    }
}
