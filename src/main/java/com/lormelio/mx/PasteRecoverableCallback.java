/*
 * Maps each error-dialog choice directly onto the recoverable error. The negative choice cancels
 * it, and overwrite, retry and skip each call the RecoverableError method of the same name.
 */
package com.lormelio.mx;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Forwards the error dialog choices to the recoverable error.
 */
final class PasteRecoverableCallback implements ErrorDialogCallback {
    private RecoverableError error;


    PasteRecoverableCallback(PasteActivity activity, RecoverableError error) {
        this.error = error;
    }

    @Override
    public final void onNegative() {
        error.cancel();
    }

    @Override
    public final void onOverwrite() {
        error.overwrite();
    }

    @Override
    public final void onRetry() {
        error.retry();
    }

    @Override
    public final void onSkip() {
        error.skip();
    }
}
