/*
 * Dialog button handler whose only effect is dismissing the given confirm dialog fragment; the
 * clicked id and the dialog interface are ignored.
 */
package com.google.android.apps.docs.lormelio;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  private ConfirmDialogFragment dialog;

  DismissClickListener(ConfirmDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int id) {
    // No-op besides the dismiss.
    dialog.dismiss();
  }
}
