/*
 * Cancel handler for the archive-creation progress dialog: when the dialog is cancelled, it
 * cancels the running engine operation through its Cancellable.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Cancellable;

final class CreateArchiveCancelListener implements DialogInterface.OnCancelListener {

    private Cancellable operation;

    CreateArchiveCancelListener(CreateArchiveActivity activity,
        Cancellable operation) {
        this.operation = operation;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.operation.cancel();
    }

}
