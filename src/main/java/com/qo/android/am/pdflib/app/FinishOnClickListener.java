/*
 * Dialog button listener that cancels the dialog and, when finishActivity is set, finishes the
 * host activity, adding FinishActivityResult 200 to its intent only if
 * Utils.isKeyListenerEnabled() returns true.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
    private final boolean finishActivity;
    private final Context context;
    
    FinishOnClickListener(final boolean finishActivity, final Context context) {
        this.finishActivity = finishActivity;
        this.context = context;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // cancel() also runs any cancel listener registered on the dialog.
        dialogInterface.cancel();
        if (this.finishActivity) {
            if (Utils.isKeyListenerEnabled()) {
                ((Activity)this.context).getIntent().putExtra("FinishActivityResult", 200);
            }
            ((Activity)this.context).finish();
        }
    }
}
