/*
 * Forwards each choice from an error dialog to the recoverable error it was built with: overwrite,
 * skip and retry go to the matching method, and the negative button cancels it.
 */
package com.lormelio.mx;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Listener for how the recoverable error should be handled.
 */
final class ErrorRecoveryListener implements ErrorDialogCallback {
    private RecoverableError error;

    ErrorRecoveryListener(ProgressReporter handlePasteError, RecoverableError e) {
        error = e;
    }

    @Override
    public final void onOverwrite() {
        error.overwrite();
    }

    @Override
    public final void onSkip() {
        error.skip();
    }

    @Override
    public final void onRetry() {
        error.retry();
    }

    @Override
    public final void onNegative() {
        error.cancel();
    }
}
