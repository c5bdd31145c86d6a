/*
 * Handles the restore prompt: the dialog is dismissed first, then button 0 restores the file,
 * button 1 clears the auto-save state and saves it again, and any other value only clears it.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

import com.qo.logger.Logger2;

final class RestoreChoiceListener implements DialogInterface.OnClickListener {
  private OfficeActivity activity;
  
  RestoreChoiceListener (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final void onClick (final DialogInterface dialog, final int which) {
    
    dialog.dismiss ();
    
    switch (which) {
      case 0:
        Logger2.verbose ("TESTPOINT: Restore requested");
        activity.restoreFile ();
        break;
      case 1:
        Logger2.verbose ("TESTPOINT: Restore discarded");
        activity.clearAutoSaveState ();
        activity.saveAutoSaveState2 ();
        break;
      
      default:
        activity.clearAutoSaveState ();
        break;
    }
  }
}
