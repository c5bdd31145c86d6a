/*
 * Cancel button handler for the rename dialog that only notifies the callback and does not dismiss
 * the dialog itself.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

/**
 * Listener intercepting the cancellation of file renaming.
 */
final class RenameCancelListener implements View.OnClickListener {
  private RenameCallback callback;

  RenameCancelListener(RenameDialogFragment dialog, RenameCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onClick(View v) {
    callback.onCancel();
  }
}
