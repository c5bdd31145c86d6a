/*
 * STAND-IN for Google Play services (ConnectionResult): why a connection to the cloud-drive
 * stand-in failed, and the intent that lets the user fix it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class a {
  /** No account of that name is on the device. */
  public static final int SIGN_IN_REQUIRED = 4;

  private final int errorCode;
  private final PendingIntent resolution;

  public a(int errorCode, PendingIntent resolution) {
    this.errorCode = errorCode;
    this.resolution = resolution;
  }

  /** Whether the user can fix the failure through c(). */
  public boolean a() {
    return resolution != null;
  }

  public int b() {
    return errorCode;
  }

  public PendingIntent c() {
    return resolution;
  }

  public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    if (a()) {
      activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
  }

  @Override
  public String toString() {
    return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
  }
}
