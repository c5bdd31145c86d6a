/*
 * Failure listener for the launch methods. It logs the cause code and, when result.a() is true,
 * calls result.a(activity, requestCode), logging a SendIntentException instead of throwing it.
 * Unlike ConnectionFailureListener, it completes no future.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.c;

/**
 * Start an activity to resolve connection failure.
 */
final class ResolutionStarter implements c {
  private static final String TAG = "GoKartAccessor";

  private final Activity activity;
  private final int requestCode;

  public ResolutionStarter(Activity activity, int requestCode) {
    super();
    this.activity = activity;
    this.requestCode = requestCode;
  }

  public final void a(  com.google.android.gms.common.a result) {
    int cause = result.b();
    // Capacity 30 fits the 19-character prefix plus the 11 characters of the longest int.
    Log.i(TAG, new StringBuilder(30).append("Connection failed: ").append(cause)
        .toString());
    if (result.a()) {
      try {
        result.a(activity, requestCode);
      } catch (IntentSender.SendIntentException e) {
        Log.i(TAG, "Sending intent failed", e);
      }
    }
  }
}
