/*
 * Stops the send-attachment job when the dialog this listener is registered on is cancelled; the
 * listener does not finish the activity itself.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

/**
 * Cancels the job when the dialog is cancelled.
 */
final class SendAttachmentCancelListener implements DialogInterface.OnCancelListener {
    private Cancellable job;


    SendAttachmentCancelListener(SendAttachmentActivity activity, Cancellable job) {
        this.job = job;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        job.cancel();
    }
}
