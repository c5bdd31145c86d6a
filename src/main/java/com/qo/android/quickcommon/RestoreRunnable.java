/*
 * Runs the auto-restore through AutoRestoreManager, reporting the start to the activity first. An
 * ActionRestoreException posts the retry dialog to the UI thread; afterwards, when a progress
 * dialog exists, it is kept up for at least one second, dismissed, and RestoreFinishRunnable is
 * posted, so after a failure both the retry dialog and the finish step are queued, in that order.
 */
package com.qo.android.quickcommon;

import com.qo.android.quickcommon.autosaverestore.impl.ActionRestoreException;
import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.logger.Logger2;

final class RestoreRunnable implements Runnable {
  
  final OfficeActivity activity;
  
  RestoreRunnable (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final void run () {
    
    long restoreRunStart = System.currentTimeMillis();
    try 
    {
      activity.onRestoreStart();
      AutoRestoreManager.getInstance().restore ();
    } catch (ActionRestoreException ex) {
      
      this.activity.runOnUiThread (new RestoreRetryRunnable (this));
    } finally {
      if (this.activity.progressDialog != null) {
        try
        {
          // Waits until at least one second has passed since the restore began: 300 ms elapsed sleeps 700
          // ms, 2500 ms sleeps 0 ms.
          Thread.sleep(Math.max(0, 1000 - (System.currentTimeMillis() - restoreRunStart)));
        }
        catch (InterruptedException e)
        {}
        this.activity.progressDialog.dismissDialog();
        this.activity.runOnUiThread(new RestoreFinishRunnable(this));
      }
      Logger2.verbose ("TESTPOINT: Restore completed");
    }
  }
}
