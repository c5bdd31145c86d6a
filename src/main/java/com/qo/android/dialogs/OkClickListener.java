/*
 * OK button handler. It cancels the dialog and then calls the confirm callback, if one was given;
 * with a null callback it only closes the dialog.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
  private ConfirmCallback callback;

  OkClickListener(OkDialog aDialog, ConfirmCallback aCallback)
  {
    callback = aCallback;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    if (callback != null) {
      callback.onConfirmed();
    }
  }

}
