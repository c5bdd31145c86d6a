/*
 * Finishes SendAttachmentActivity whenever the dialog this listener is registered on is dismissed,
 * without setting a result of its own.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog is dismissed.
 */
final class SendAttachmentDismissListener implements DialogInterface.OnDismissListener {
    private SendAttachmentActivity activity;


    SendAttachmentDismissListener(SendAttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
