package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Handles a click on the dialog of a recoverable error.
 */
final class PasteErrorOkListener implements DialogInterface.OnClickListener {
    /** Error with action */
    private RecoverableError error;

    /**
     * Basic constructor.
     * @param activity
     * @param error
     */
    PasteErrorOkListener(final PasteActivity activity, final RecoverableError error)
    {
        this.error = error;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        error.cancel();
    }
}
