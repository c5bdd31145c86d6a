/*
 * Cancel button handler for the save-as dialog that only dismisses it, without saving or notifying
 * the activity.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

final class SaveAsCancelListener implements View.OnClickListener {
  private SaveAsDialogFragment dialog;

  SaveAsCancelListener(SaveAsDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
