/*
 * Forwards the save dialog's Cancel button to the fragment's onCancel, so pressing it ends the
 * host activity just as cancelling the dialog does.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  private SaveAsDialogFragment fragment;

  CancelClickListener(SaveAsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.onCancel(dialog);
  }
}
