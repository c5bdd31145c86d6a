/*
 * Turns slide touch back on whenever the text edit dialog closes, whether by save, cancel, back or
 * any other dismiss.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

final class EditDismissListener implements DialogInterface.OnDismissListener
{
  private Quickpoint quickpoint;
  
  EditDismissListener(final SlideTextEditDialog owner, final Quickpoint quickpoint)
  {
    this.quickpoint = quickpoint;
  }
  
  public final void onDismiss(final DialogInterface dialog)
  {
    quickpoint.setSlideTouchEnabled(true);
  }
}
