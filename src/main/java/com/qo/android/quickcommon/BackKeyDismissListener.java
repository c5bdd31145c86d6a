/*
 * Back-key listener for a dialog: on a released, uncancelled Back press it dismisses the dialog
 * and tells the activity the restore was cancelled, consuming the key; every other key event
 * passes through unhandled.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
  private OfficeActivity activity;
  
  BackKeyDismissListener (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final boolean onKey (final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction () == KeyEvent.ACTION_UP && !event.isCanceled ()) {
      
      dialog.dismiss ();
      this.activity.onRestoreCancelled ();
      return true;
    }
    
    return false;
  }
}
