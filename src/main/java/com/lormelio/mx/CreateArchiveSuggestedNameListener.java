/*
 * Dialog button handler that accepts a name proposed when the dialog was built and passes it
 * unchanged to createArchive, whichever button was pressed.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class CreateArchiveSuggestedNameListener implements DialogInterface.OnClickListener {

    private CreateArchiveActivity activity;
    private String name;

    CreateArchiveSuggestedNameListener(CreateArchiveActivity activity,
        String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.createArchive(name);

    }

}
