package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the activity with a cancelled result when the dialog is dismissed.
 */
final class PasteDismissListener implements DialogInterface.OnDismissListener {
    private PasteActivity activity;


    PasteDismissListener(PasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any dismissal, including a cancel, reports RESULT_CANCELED. The result is set before
        // finish so the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
