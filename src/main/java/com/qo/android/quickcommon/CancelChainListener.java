/*
 * On cancel, installs a ChainedFinishListener on the activity's out-of-memory dialog, so a later
 * cancel of that dialog finishes the activity.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class CancelChainListener implements DialogInterface.OnCancelListener {
  final OfficeActivity activity;
  
  CancelChainListener (final OfficeActivity activity){
    
    this.activity = activity;
  }
  @Override
  public final void onCancel (final DialogInterface dialog) {
    
    this.activity.outOfMemoryDialog.setOnCancelListener (new ChainedFinishListener (this));
  }
}
