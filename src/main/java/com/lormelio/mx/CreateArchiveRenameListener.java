/*
 * Dialog button handler that retries archive creation with a path fixed when the dialog was built;
 * which button was pressed does not matter.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class CreateArchiveRenameListener implements DialogInterface.OnClickListener {

    private CreateArchiveActivity activity;
    private String path;

    CreateArchiveRenameListener(CreateArchiveActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.createArchive(path);

    }
}
