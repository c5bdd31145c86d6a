/*
 * Dismiss listener that finishes the held GoKartActionActivity whenever the dialog it is attached
 * to is dismissed, for any reason.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
  private GoKartActionActivity activity;

  FinishOnDismissListener(
      GoKartActionActivity activity) {
    this.activity = activity;
  }

  public final void onDismiss(DialogInterface dialog) {
    activity.finish();
  }
}
