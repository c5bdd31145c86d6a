/*
 * Button handler for a progress dialog wrapper. Any button, whatever its index, asks the wrapper
 * to cancel its dialog.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  private ProgressDialogWrapper controller;

  DismissClickListener(ProgressDialogWrapper aController)
  {
    controller = aController;
  }

  public final void onClick(DialogInterface dialogInterface, int i)
  {
    controller.cancelDialog();
  }

}
