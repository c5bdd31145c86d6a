/*
 * Runs once the save dialog is shown. It applies the same Save-button rule as FileNameWatcher to
 * the initial name, then asks for the soft keyboard on the name field.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class SoftInputOnShowListener implements DialogInterface.OnShowListener {
  private SaveAsDialogFragment fragment;

  SoftInputOnShowListener(SaveAsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onShow(final DialogInterface dialog) {
    // Update the save button, then show the keyboard for the file name
    String newText = fragment.getFileName();
    String ending = String.valueOf(fragment.extension);
    String str = ending.length() != 0 ? ".".concat(ending) : new String(".");
    // Checking here, once the dialog's buttons exist, sets Save's state for a preset or restored
    // name before any typing, because the watcher reacts only to edits.
    fragment.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(newText.endsWith(str) &&
        !(newText.length() == fragment.extension.length() + 1));
    InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
        Activity.INPUT_METHOD_SERVICE);
    imm.showSoftInput(fragment.fileNameEdit, InputMethodManager.SHOW_IMPLICIT);
  }
}
