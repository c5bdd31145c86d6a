/*
 * Once an OK dialog is shown, removes focus from its positive button so the button does not start
 * out highlighted.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;
import android.widget.Button;

final class ButtonFocusOnShowListener implements DialogInterface.OnShowListener {
  private OkDialog owner;

  ButtonFocusOnShowListener(OkDialog aDialog)
  {
    owner = aDialog;
  }

  /**
   * Removes focus from the OK button.
   */
  public final void onShow(DialogInterface dialog)
  {
    // android.R.id.button1 is the positive button, and it exists only after the dialog is shown.
    // The null check covers a dialog that has no such button.
    Button button = (Button) owner.dialog.findViewById(android.R.id.button1);
    if (button != null) {
      // Making the button unfocusable first means clearFocus cannot leave focus on it.
      button.setFocusable(false);
      button.clearFocus();
      button.postInvalidate();
    }
  }

}
