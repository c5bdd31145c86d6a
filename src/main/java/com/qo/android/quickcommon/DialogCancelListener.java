/*
 * Click listener that cancels the dialog on any button, so the dialog's cancel listener, if any,
 * runs.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

  DialogCancelListener (final OfficeActivity from) {}
  
  @Override
  public final void onClick (final DialogInterface di, final int which) {
    
    di.cancel ();
  }
}
