/*
 * Dialog button listener that passes the stored name unchanged to RenameActivity.doMove, so no
 * extension is stripped or replaced.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Use the new name.
 */
final class RenameKeepNameListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;


    RenameKeepNameListener(RenameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.doMove(name);
    }
}
