/*
 * Success listener paired with ConnectionFailureListener in GoKartAccessor.connect. a(Bundle)
 * completes the shared future with the client, which releases the waiting future.get. a() only
 * logs.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.b;
import com.google.common.util.concurrent.SettableFuture;

final class ConnectionListener implements b {
  private static final String TAG = "GoKartAccessor";

  private final SettableFuture<d> future;
  private final d client;

  public ConnectionListener(
      SettableFuture<d> future, d client) {
    super();
    this.future = future;
    this.client = client;
  }

  public final void a(Bundle connectionHint) {
    Log.d(TAG, "Connected to GoKart.");
    // If neither listener completes the future, connect gives up after CONNECT_TIMEOUT seconds.
    future.set(client);
  }

  public final void a() { Log.d(TAG, "Disconnected from GoKart."); }
}
