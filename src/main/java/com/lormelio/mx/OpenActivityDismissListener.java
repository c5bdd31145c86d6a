package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * This dismiss listener is used to terminate the OpenActivity when the user dismisses the
 * dialog.
 */
final class OpenActivityDismissListener implements DialogInterface.OnDismissListener {
    /** The parent activity */
    private OpenActivity activity;


    /**
     * Basic constructor.
     * @param act
     */
    OpenActivityDismissListener(final OpenActivity act) {
        activity = act;
    }


    @SuppressWarnings("synthetic-access")
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        activity.finish();
    }
}
