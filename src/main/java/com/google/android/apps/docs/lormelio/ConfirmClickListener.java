/*
 * Dialog button handler that forwards a confirmation to the hosting activity, which must implement
 * ConfirmListener or the cast in onClick throws ClassCastException.
 */
package com.google.android.apps.docs.lormelio;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  private Activity activity;

  ConfirmClickListener(ConfirmDialogFragment dialog, Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    ((ConfirmListener) activity).onConfirm();
  }
}
