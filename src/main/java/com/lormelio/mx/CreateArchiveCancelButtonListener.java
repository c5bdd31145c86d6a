/*
 * Dialog button handler that ends the archive-creation screen; RESULT_CANCELED is set before
 * finish so that the calling activity receives it.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;

final class CreateArchiveCancelButtonListener implements DialogInterface.OnClickListener {

    private CreateArchiveActivity activity;

    CreateArchiveCancelButtonListener(CreateArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

    }

}
