/*
 * Turns a cancel into a click: onCancel calls the wrapped click listener with the same dialog and
 * which set to 0.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class CancelDelegateListener implements DialogInterface.OnCancelListener {
  private DialogInterface.OnClickListener listener;
  
  CancelDelegateListener (final OfficeActivity from, final DialogInterface.OnClickListener listener) {
    
    this.listener = listener;
  }
  
  @Override
  public final void onCancel (DialogInterface dialog) {
    
    this.listener.onClick (dialog, 0);
  }
}
