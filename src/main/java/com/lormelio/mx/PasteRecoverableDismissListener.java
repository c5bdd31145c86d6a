/*
 * Despite its name, this is a button click listener. Any click on the button it is attached to
 * cancels the recoverable error, whatever the value of which.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancels.
 */
final class PasteRecoverableDismissListener implements DialogInterface.OnClickListener {
    private RecoverableError error;


    PasteRecoverableDismissListener(PasteActivity activity, RecoverableError error) {
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        error.cancel();
    }
}
