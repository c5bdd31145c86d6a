/*
 * Failure handler registered by connectOrPrompt that either shows a dialog or runs the same
 * runnable that ConnectedCallback runs. When result.a() is false, it builds a yes/no dialog. The
 * positive button gets a ProgressListener holding the accessor and activity, and the negative
 * button has no click listener. Otherwise it calls the runnable directly.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.common.c;
import com.lormelio.android.R;

final class ConnectionFailedHandler implements c {
  private GoKartAccessor accessor;
  private Activity activity;
  private DialogInterface.OnDismissListener listener;
  private Runnable runnable;

  ConnectionFailedHandler(
      GoKartAccessor driveFiledgoKartAccessor, final Activity context, DialogInterface.OnDismissListener dismissListener,
      Runnable onConnected) {
    this.accessor = driveFiledgoKartAccessor;
    this.activity = context;
    this.listener = dismissListener;
    this.runnable = onConnected;
  }

  public final void a(com.google.android.gms.common.a result) {
    // A false result.a() shows the dialog and a true one skips it, so onConnected can also be
    // reached from this failure path.
    if (!result.a()) {
      AlertDialog dialog = new AlertDialog.Builder(activity)
          .setTitle(R.string.dialog_drive_not_installed_title)
          .setMessage(R.string.dialog_drive_not_installed_message)
          .setPositiveButton(android.R.string.yes,
              new ProgressListener(accessor, activity))
          .setNegativeButton(android.R.string.no, null)
          .setIcon(R.drawable.drive)
          .create();
      // The dismiss listener is set on the built dialog and fires however the dialog closes,
      // including the No button.
      dialog.setOnDismissListener(listener);
      dialog.show();
    } else {
      runnable.run();
    }
  }
}
