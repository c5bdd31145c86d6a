/*
 * Retry-button handler for the delete error dialog that restarts the whole delete through
 * DeleteActivity's static startDelete, whichever button fired.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class DeleteRetryListener implements DialogInterface.OnClickListener {

    private DeleteActivity activity;

    DeleteRetryListener(DeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteActivity.startDelete(activity);
    }

}
