/*
 * Cancel handler for an archive-creation dialog that treats backing out of the dialog as
 * abandoning the whole screen: it returns RESULT_CANCELED and finishes.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;

final class CreateArchiveDismissCancelListener implements
    DialogInterface.OnCancelListener {

    private CreateArchiveActivity activity;

    CreateArchiveDismissCancelListener(CreateArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

    }

}
