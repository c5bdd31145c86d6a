/*
 * Cancel handler for the delete progress dialog: cancelling the dialog cancels the engine's delete
 * operation, then writes a verbose TESTPOINT log line.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.qo.logger.Logger2;
import com.lormelio.mx.engine.Cancellable;

final class DeleteCancelOperationListener implements DialogInterface.OnCancelListener {

    private Cancellable operation;

    DeleteCancelOperationListener(DeleteActivity activity,
        Cancellable operation) {
        this.operation = operation;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.operation.cancel();
        Logger2.verbose("TESTPOINT: delete canceled");
    }

}
