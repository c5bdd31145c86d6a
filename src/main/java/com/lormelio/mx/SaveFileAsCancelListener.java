package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

/**
 * Cancels an action.
 */
final class SaveFileAsCancelListener implements DialogInterface.OnCancelListener {
    private SaveFileAsStreamTask task;
    private Cancellable job;

    SaveFileAsCancelListener(SaveFileAsStreamTask task, Cancellable job) {
        this.task = task;
        this.job = job;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancels the job before finishing, so the save is stopped even though the activity does
        // not wait for it.
        job.cancel();

        // Finish immediately on cancel without waiting for the task to complete.
        task.parent.controller.activity.finish();
    }
}
