/*
 * Back on the restore dialog closes the hosting activity, recording 100 under
 * "FinishActivityResult" in its intent first. Any other key returns false, so the dialog's default
 * key handling continues.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class RestoreDialogKeyListener implements DialogInterface.OnKeyListener
  {
    private final Context context;

    RestoreDialogKeyListener(AsrManager asrManager, Context context)
      {
        this.context = context;
      }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
        if (keyCode == KeyEvent.KEYCODE_BACK)
          {
            // close the activity with FinishActivityResult = 100
            final Activity activity = (Activity) this.context;
            activity.getIntent().putExtra("FinishActivityResult", 100);
            activity.finish();
            return true;
          }
        return false;

      }
  }
