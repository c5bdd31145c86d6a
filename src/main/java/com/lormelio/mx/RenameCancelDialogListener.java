/*
 * Dialog button listener that answers a rename prompt by calling initNameField on the activity
 * instead of renaming, so no move is started.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Resets the name field.
 */
final class RenameCancelDialogListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;


    RenameCancelDialogListener(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.initNameField();
    }
}
