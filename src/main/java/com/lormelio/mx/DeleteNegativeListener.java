/*
 * Negative-button handler for the delete dialog that finishes the activity without starting a
 * delete or setting a result.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class DeleteNegativeListener implements DialogInterface.OnClickListener {

    private DeleteActivity activity;

    DeleteNegativeListener(DeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
