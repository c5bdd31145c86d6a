/*
 * Dismiss handler that finishes the delete activity whenever its dialog closes, whether a button,
 * a cancel or code closed it.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class DeleteDismissListener implements DialogInterface.OnDismissListener {

    private DeleteActivity activity;

    DeleteDismissListener(DeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
