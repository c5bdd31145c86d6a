/*
 * Dialog button listener that repeats a rename with the name stored at construction by passing
 * that name to RenameActivity.doMove.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Renames to the given name.
 */
final class RenameRetryListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;


    RenameRetryListener(RenameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.doMove(name);
    }
}
