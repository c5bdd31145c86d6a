/*
 * Posted through runOnUiThread by RestoreRunnable after a restore, to end the restore and refresh
 * the document.
 */
package com.qo.android.quickcommon;

final class RestoreFinishRunnable implements Runnable {
  private RestoreRunnable parent;
  
  RestoreFinishRunnable (final RestoreRunnable parent) {
    
    this.parent = parent;
  }
  @Override
  public final void run () {
    
    // onRestoreFinish runs before refreshDocument.
    parent.activity.onRestoreFinish ();
    parent.activity.refreshDocument ();
  }
}
