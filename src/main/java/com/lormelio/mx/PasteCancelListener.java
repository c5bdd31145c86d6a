/*
 * Stops the running paste job when the dialog this listener is registered on is cancelled; the
 * listener does not finish the activity itself.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

/**
 * Cancels an action.
 */
final class PasteCancelListener implements DialogInterface.OnCancelListener {
    private Cancellable job;


    PasteCancelListener(PasteActivity activity, Cancellable job) {
        this.job = job;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        job.cancel();
    }
}
