package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;
import com.qo.logger.Logger2;

final class InsertColumnsTaskRunnable implements Runnable {
    private InsertColumnsAction owner;
    private AddColumnsTask task;

    InsertColumnsTaskRunnable(InsertColumnsAction owner, AddColumnsTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.updateViews();
        // executed becomes true only after the add-columns task returns; an exception from updateViews()
        // leaves it unset.
        this.owner.executed = true;
        Logger2.verbose("TESTPOINT: Insert column(s) was finished!!");
    }
}
