/*
 * Second link of CancelChainListener's chain: on cancel it finishes the activity reached through
 * the parent listener.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class ChainedFinishListener implements DialogInterface.OnCancelListener {
  private CancelChainListener parent;
  
  ChainedFinishListener (final CancelChainListener parent){
    
    this.parent = parent;
  }
  @Override
  public final void onCancel (final DialogInterface dialog) {
    
    this.parent.activity.finish ();
  }
}
