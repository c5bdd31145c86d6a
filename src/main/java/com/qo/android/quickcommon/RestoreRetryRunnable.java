/*
 * Posted to the UI thread when restore throws ActionRestoreException; shows the restore-failed
 * dialog with RestoreRetryClickListener as its listener.
 */
package com.qo.android.quickcommon;

final class RestoreRetryRunnable implements Runnable {
  final RestoreRunnable parent;
  
  RestoreRetryRunnable (final RestoreRunnable parent) {
    
    this.parent = parent;
  }
  
  @Override
  public final void run () {
    
    this.parent.activity.showRestoreFailedDialog (new RestoreRetryClickListener (this), null);
  }
}
