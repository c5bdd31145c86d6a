package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * This dismiss listener is used to cancel and terminate the OpenActivity.
 */
final class OpenActivityFinishListener implements DialogInterface.OnDismissListener {
    /**
     * Parent activity */
    private OpenActivity activity;

    /**
     * Basic constructor.
     * @param act
     */
    OpenActivityFinishListener(final OpenActivity act) {
        activity = act;
    }


    @Override
    public final void onDismiss(final DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
