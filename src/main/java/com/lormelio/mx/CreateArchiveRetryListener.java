/*
 * Dialog button handler that asks the archive-creation activity to run its retry, whichever button
 * index triggered it.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class CreateArchiveRetryListener implements DialogInterface.OnClickListener {

    private CreateArchiveActivity activity;

    CreateArchiveRetryListener(CreateArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.retry();
    }

}
