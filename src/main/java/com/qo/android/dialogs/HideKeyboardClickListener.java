/*
 * Cancel button handler for the go-to-page dialog. It only hides the soft keyboard, because the
 * dialog's own button handling then dismisses the dialog.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;

final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
  private GotoPageDialog owner;

  HideKeyboardClickListener(GotoPageDialog aGotoPageDialog)
  {
    owner = aGotoPageDialog;
  }

  public final void onClick(DialogInterface dialogInterface, int i)
  {
    DialogHelper.hideKeyboard(owner.dialog.getWindow());
  }
}
