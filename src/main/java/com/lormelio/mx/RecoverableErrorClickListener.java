package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Dialog button listener that cancels a recoverable error.
 *
 */
final class RecoverableErrorClickListener implements DialogInterface.OnClickListener
{
    private RecoverableError error;
    
    RecoverableErrorClickListener(DeleteProgressListener task, RecoverableError _error)
    {
        // The task argument is not kept.
        error = _error;
    }

    /**
     * Cancels the recovery when the button is clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Cancels on any button; the dialog and the button index are ignored.
        error.cancel();
    }

}
