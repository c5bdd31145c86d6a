/*
 * Dialog key listener that closes the host activity on Back, first putting FinishActivityResult
 * 200 into the activity's intent.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
    private final Context context;
    
    BackKeyListener(final Context context) {
        this.context = context;
    }
    
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        boolean handled = true;
        // Key code 4 is KeyEvent.KEYCODE_BACK; every other key returns false, leaving the dialog's
        // usual handling. The context must be an Activity.
        if (keyCode == 4) {
            final Activity activity = (Activity)this.context;
            activity.getIntent().putExtra("FinishActivityResult", 200);
            activity.finish();
        }
        else {
            handled = false;
        }
        return handled;
    }
}
