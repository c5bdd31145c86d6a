package com.lormelio.mx;

import android.content.DialogInterface;

/*
* Cancel button click listener. Simply cancels the dialog.
*/
final class ProgressCancelListener implements DialogInterface.OnClickListener {
    ProgressCancelListener(ProgressAlertDialog dialog) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss(), so the dialog's OnCancelListener runs and can cancel the
        // job.
        dialog.cancel();
    }
}
