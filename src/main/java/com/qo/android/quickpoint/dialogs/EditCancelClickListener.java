/*
 * Cancel-button handler for SlideTextEditDialog that closes the dialog without saving and turns
 * slide touch back on.
 */
package com.qo.android.quickpoint.dialogs;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

final class EditCancelClickListener implements View.OnClickListener
{
  private SlideTextEditDialog owner;
  private Quickpoint quickpoint;
  
  EditCancelClickListener(final SlideTextEditDialog owner, final Quickpoint quickpoint)
  {
    this.owner = owner;
    this.quickpoint = quickpoint;
  }
  
  public final void onClick(final View view)
  {
    // Dismissing also fires EditDismissListener, which re-enables touch as well.
    owner.dialog.dismiss();
    quickpoint.setSlideTouchEnabled(true);
  }
}
