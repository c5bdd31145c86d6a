/*
 * Runs once the rename dialog is visible: it re-evaluates whether OK is enabled and asks the input
 * method to show the keyboard for the filename field.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener listening for events right after the dialog containing the file name field is shown.
 */
final class RenameShowListener implements DialogInterface.OnShowListener {
  private RenameDialogFragment dialogFragment;

  RenameShowListener(RenameDialogFragment dialogFragment) {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    dialogFragment.updateOkButton();
    InputMethodManager manager =
        (InputMethodManager) dialogFragment.getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    // SHOW_IMPLICIT is a request rather than a forced display, so the keyboard may stay hidden.
    manager.showSoftInput(dialogFragment.filenameField, InputMethodManager.SHOW_IMPLICIT);
  }
}
