/*
 * Finishes the host activity whenever the dialog is cancelled; the context passed in must be an
 * Activity.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener
{
    private final Context context;
    
    CancelFinishListener(final Context context) {
        this.context = context;
    }
    
    public final void onCancel(final DialogInterface dialogInterface) {
        ((Activity)this.context).finish();
    }
}
