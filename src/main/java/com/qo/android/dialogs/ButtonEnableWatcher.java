/*
 * Keeps the Go button of the go-to-page dialog enabled only while the page field holds text.
 */
package com.qo.android.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class ButtonEnableWatcher implements TextWatcher {
  private Button button;

  ButtonEnableWatcher(GotoPageDialog aOwner, Button goButton)
  {
    button = goButton;
  }

  public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
  {
    // no-op
  }

  public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
  {
    // Any edit enables the button first. afterTextChanged then disables it again if the edit left
    // the field empty, for example after deleting the last digit.
    button.setEnabled(true);
  }

  public final void afterTextChanged(Editable editable)
  {
    if (editable.length() == 0) {
      button.setEnabled(false);
    }
  }
};
