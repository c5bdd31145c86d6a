package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Yes" on the "drive app is not installed" dialog: opens the drive app's store page, in the
 * store app or else on the web.
 */
final class ProgressListener implements DialogInterface.OnClickListener {
  private static final String DRIVE_PACKAGE = "com.google.android.apps.docs";

  private final GoKartAccessor accessor;
  private final Activity activity;

  ProgressListener(GoKartAccessor accessor, Activity activity) {
    this.accessor = accessor;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + DRIVE_PACKAGE)));
    } catch (ActivityNotFoundException e) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + DRIVE_PACKAGE)));
    }
  }
}
