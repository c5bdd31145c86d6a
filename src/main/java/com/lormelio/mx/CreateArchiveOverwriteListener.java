/*
 * Dialog button handler for overwriting an existing archive: it adds the files again under
 * activity.chosenName, which must already hold the rejected name, with the flag set to true.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class CreateArchiveOverwriteListener implements DialogInterface.OnClickListener {

    private CreateArchiveActivity activity;

    CreateArchiveOverwriteListener(CreateArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.addFilesToArchive(activity.chosenName, Boolean.valueOf(true));

    }

}
