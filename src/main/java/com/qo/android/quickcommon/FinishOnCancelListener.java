/*
 * Cancel listener that finishes the activity whenever the dialog it is attached to is cancelled.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  private OfficeActivity activity;
  
  FinishOnCancelListener (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final void onCancel (final DialogInterface dialog) {
    
    this.activity.finish ();
  }
}
