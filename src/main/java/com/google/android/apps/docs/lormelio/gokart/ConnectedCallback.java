/*
 * Success callback for GoKartAccessor.connectOrPrompt: when a(Bundle) fires, it runs the supplied
 * runnable and then posts a DisconnectTask for the same client. a() does nothing.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.b;

final class ConnectedCallback implements b {
  private Runnable runnable;
  final d client;

  ConnectedCallback(
      GoKartAccessor goKartAccessor, final Runnable onConnected, d client) {
    this.runnable = onConnected;
    this.client = client;
  }

  public final void a() {}

  public final void a(Bundle connectionHint) {
    runnable.run();
    // Posting defers the disconnect until this callback has returned, and new Handler() needs the
    // calling thread to have a Looper.
    new Handler().post(new DisconnectTask(this));
  }
}
