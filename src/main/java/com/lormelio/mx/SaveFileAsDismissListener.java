/*
 * Clears the activity's stored error dialog once it is dismissed, so onResume no longer redisplays
 * it.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

final class SaveFileAsDismissListener implements DialogInterface.OnDismissListener {

    private SaveFileAsCallback parent;

    SaveFileAsDismissListener(final SaveFileAsCallback callback) {
        parent = callback;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        parent.parent.activity.dialog = null;
    }

}
