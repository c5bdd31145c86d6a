package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

/**
 * Cancels an action.
 */
final class SaveUriCancelListener implements DialogInterface.OnCancelListener {
    private SaveUriTask task;
    private Cancellable job;


    SaveUriCancelListener(SaveUriTask task, Cancellable job) {
        this.task = task;
        this.job = job;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancels the job first and then finishes at once; nothing waits for the save to stop.
        job.cancel();

        // Finish immediately on cancel without waiting for the task to complete.
        task.controller.activity.finish();
    }
}
