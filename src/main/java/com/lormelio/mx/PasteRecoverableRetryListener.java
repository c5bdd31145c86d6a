/*
 * Click listener for a dialog button. A click resolves the recoverable error with its skip action
 * and ignores the button index.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Skip.
 */
final class PasteRecoverableRetryListener implements DialogInterface.OnClickListener {
    private RecoverableError error;


    PasteRecoverableRetryListener(PasteActivity activity, RecoverableError error) {
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        error.skip();
    }
}
