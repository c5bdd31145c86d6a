/*
 * On dismiss, sets the activity result to RESULT_CANCELED and then finishes the activity, so the
 * result is in place before finish.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnDismissListener {
  private OfficeActivity activity;
  
  DismissFinishListener (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final void onDismiss (final DialogInterface dialog) {
    
    this.activity.setResult (Activity.RESULT_CANCELED);
    this.activity.finish ();
  }
}
