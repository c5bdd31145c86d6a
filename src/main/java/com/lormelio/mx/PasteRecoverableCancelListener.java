/*
 * Resolves a recoverable paste error as cancelled when the dialog showing it is cancelled, instead
 * of being answered with one of its buttons.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancels a recoverable error.
 */
final class PasteRecoverableCancelListener implements DialogInterface.OnCancelListener {
    private RecoverableError error;


    PasteRecoverableCancelListener(PasteActivity activity, RecoverableError error) {
        this.error = error;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        error.cancel();
    }
}
