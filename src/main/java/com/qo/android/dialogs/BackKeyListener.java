/*
 * Key listener for a progress dialog wrapper. Pressing Back asks the wrapper to cancel its dialog,
 * and every key, whatever its code, is reported as consumed.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
  private ProgressDialogWrapper controller;

  BackKeyListener(ProgressDialogWrapper aController)
  {
    controller = aController;
  }

  public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
  {
    boolean backHandled = true;

    // Only Back has an effect. Search and all other keys fall through with backHandled still true,
    // so the dialog's default key handling never runs.
    switch (i) {
      case KeyEvent.KEYCODE_BACK:
        controller.cancelDialog();
        break;
      case KeyEvent.KEYCODE_SEARCH:
        break;
      default:
        break;
    }

    return backHandled;
  }
}
