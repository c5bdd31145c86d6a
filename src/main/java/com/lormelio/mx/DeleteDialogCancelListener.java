/*
 * Cancel handler for a delete dialog that finishes the delete activity, without setting a result,
 * when the dialog is cancelled.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {

    private DeleteActivity activity;

    DeleteDialogCancelListener(DeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
