/*
 * When the unsaved-changes dialog is cancelled, for example with Back, its result is reverted in
 * the same way the Cancel item reverts it.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
  private UnsavedChangesDialog owner;

  CancelListener(UnsavedChangesDialog aDiscardChangesDialog)
  {
    owner = aDiscardChangesDialog;
  }

  public final void onCancel(DialogInterface dialogInterface)
  {
    owner.revertResult();
  }

}
