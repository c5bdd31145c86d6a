/*
 * Click listener for a dialog button. A click cancels the recoverable error and ignores the button
 * index, so this button always ends the error as a cancel.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancels.
 */
final class PasteRecoverableOkListener implements DialogInterface.OnClickListener {
    private RecoverableError error;


    PasteRecoverableOkListener(PasteActivity activity, RecoverableError error) {
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        error.cancel();
    }
}
