/*
 * Failure listener used by GoKartAccessor.connect. It logs the cause code and fails the shared
 * future, so the blocked future.get ends with an ExecutionException. When cr.a() is true, it also
 * sends the PendingIntent returned by cr.c().
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.app.PendingIntent;
import android.util.Log;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.c;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;

final class ConnectionFailureListener implements c {
  private static final String TAG = "GoKartAccessor";

  private final SettableFuture<d> future;

  public ConnectionFailureListener(SettableFuture<d> future) {
    super();
    this.future = future;
  }

  public final void a(  com.google.android.gms.common.a cr) {
    int cause = cr.b();
    // Capacity 30 covers the 19-character prefix plus 11 characters for the longest int,
    // -2147483648.
    Log.i(TAG, new StringBuilder(30).append("Connection failed: ").append(cause)
        .toString());
    if (future != null) {
      // With Guava's setException, future.get throws an ExecutionException that wraps this one, so
      // connect fails without waiting for its timeout.
      future.setException(new ExecutionException(cr.toString(), null));
    }
    if (cr.a()) {
      try {
        cr.c().send();
      } catch (PendingIntent.CanceledException e) {
        Log.i(TAG, "Pending intent canceled", e);
      }
    }
  }
}
