/*
 * Skip-button handler for restriction and file-in-use delete errors: clicking calls skip() on the
 * RecoverableError captured at construction.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

final class DeleteRecoverableErrorSkipListener implements
DialogInterface.OnClickListener {

    private RecoverableError error;

    DeleteRecoverableErrorSkipListener(DeleteProgressListener err, RecoverableError error) {
        this.error = error;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        error.skip();
    }

}
