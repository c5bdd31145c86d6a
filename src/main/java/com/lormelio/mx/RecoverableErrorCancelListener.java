package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Listener for canceling an error recovery operation.
 *
 */
final class RecoverableErrorCancelListener implements DialogInterface.OnCancelListener
{
    private RecoverableError error;
    
    RecoverableErrorCancelListener(DeleteProgressListener task, RecoverableError _error)
    {
        // The task argument is not kept.
        error = _error;
    }

    /**
     * Cancels the recovery if the user dismisses the dialog.
     */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Dismissing the dialog, e.g. with Back, counts as cancelling the recovery.
        error.cancel();
    }

}
