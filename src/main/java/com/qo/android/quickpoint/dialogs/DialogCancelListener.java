/*
 * Routes both the negative-button click and a dialog cancel to one path: notify the owning
 * DeleteSlideDialog through onCancelled, then dismiss.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
  private DeleteSlideDialog owner;
  
  private DialogCancelListener(final DeleteSlideDialog owner)
  {
    this.owner = owner;
  }
  
  DialogCancelListener(final DeleteSlideDialog owner, final byte unused)
  {
    this(owner);
  }
  
  /**
   * The button choice is ignored, so any click is treated as a cancel.
   */
  public final void onClick(final DialogInterface dialog, final int which)
  {
    onCancel(dialog);
  }
  
  public final void onCancel(final DialogInterface dialog)
  {
    owner.onCancelled();
    dialog.dismiss();
  }
}
