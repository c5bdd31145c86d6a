/*
 * Cancelling the dialog this listener is attached to resolves the recoverable paste error as
 * cancelled, so a prompt that is closed without an answer counts as a cancel.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancels.
 */
final class PasteErrorCancelListener implements DialogInterface.OnCancelListener {
    private RecoverableError error;


    PasteErrorCancelListener(PasteActivity activity, RecoverableError error) {
        this.error = error;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        error.cancel();
    }
}
