/*
 * Re-checks the typed name after every edit, marks the fragment as edited, and enables the
 * dialog's Save button only while the name passes the extension check.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

final class FileNameWatcher implements TextWatcher {
  private SaveAsDialogFragment fragment;

  FileNameWatcher(SaveAsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    fragment.hasEdited = true;
    // Saving is only allowed for a non-empty name with the expected extension
    String newText = fragment.getFileName();
    String ending = String.valueOf(fragment.extension);
    String str = ending.length() != 0 ? ".".concat(ending) : new String(".");
    // Save needs a name that ends in "." plus the extension and is longer than that suffix: with
    // extension "pdf", "report.pdf" enables it, but ".pdf" (length 4 equals 3 + 1) does not.
    fragment.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(newText.endsWith(str) &&
        !(newText.length() == fragment.extension.length() + 1));
  }
}
