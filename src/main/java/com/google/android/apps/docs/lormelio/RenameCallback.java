package com.google.android.apps.docs.lormelio;

/**
 * Listener handling events emitted by RenameDialogFragment.
 */
interface RenameCallback {
  /**
   * Receives the field's full text, extension included, as accepted by updateOkButton.
   */
  void onRename(String filename);

  void onCancel();
}
