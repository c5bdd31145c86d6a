/*
 * Click listener for the restore-failed dialog; any button reaches the activity through
 * RestoreRetryRunnable and RestoreRunnable and calls saveAsrOnPause.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class RestoreRetryClickListener implements DialogInterface.OnClickListener {
  private RestoreRetryRunnable parent;
  
  RestoreRetryClickListener (final RestoreRetryRunnable parent) {
    
    this.parent = parent;
  }
  @Override
  public final void onClick (final DialogInterface di, final int which) {
    
    this.parent.parent.activity.saveAsrOnPause ();
  }
  
}
