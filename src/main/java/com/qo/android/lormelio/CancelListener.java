package com.qo.android.lormelio;

import android.content.DialogInterface;

/** Listens when the progress dialog should be canceled. */
final class CancelListener implements DialogInterface.OnCancelListener {
    /** Owner of this listener. */
    private DocumentLauncher owner;

    /**
     * Constructor.
     *
     * @param owner Owner of this listener.
     */
    CancelListener(DocumentLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The dialog is already going away, so drop the reference to it
        owner.progressDialog = null;

        // Stops the background type loading before the activity closes.
        owner.cancel();

        owner.activity.finish();
    }

}
