package com.google.android.apps.docs.lormelio;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener listening to events of file name changes.
 */
final class RenameTextWatcher implements TextWatcher {
  private RenameDialogFragment dialogFragment;

  RenameTextWatcher(RenameDialogFragment dialogFragment) {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    return;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    return;
  }

  /**
   * Any change to the text, typed or set by code, marks the dialog as edited and re-checks the OK
   * button.
   */
  @Override
  public final void afterTextChanged(Editable s) {
    // Update state of ok button based on new file name.
    dialogFragment.hasEdited = true;
    dialogFragment.updateOkButton();
  }
}
