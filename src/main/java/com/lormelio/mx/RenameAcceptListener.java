/*
 * Dialog button listener that renames using the name fixed at construction, passing it unchanged
 * to RenameActivity.doMove when the button is clicked.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Renames to the given name.
 */
final class RenameAcceptListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;


    RenameAcceptListener(RenameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.doMove(name);
    }
}
