package com.google.android.apps.docs.lormelio;

import android.view.View;

/**
 * Listener intercepting the submission of a new filename provided by the user.
 */
final class RenameOkListener implements View.OnClickListener {
  private RenameCallback callback;
  private RenameDialogFragment dialog;

  RenameOkListener(RenameDialogFragment dialog, RenameCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  /**
   * This does not dismiss the dialog; the callback gets the raw field text. A disabled OK button
   * gets no clicks.
   */
  @Override
  public final void onClick(View v) {
    // Retrieve the submitted filename and pass it to the callback.
    String filename = dialog.filenameField.getText().toString();
    callback.onRename(filename);
  }
}
