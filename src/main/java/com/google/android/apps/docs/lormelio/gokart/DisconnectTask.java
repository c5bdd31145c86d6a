/*
 * Runnable posted by ConnectedCallback that hands that callback's client to
 * GoKartAccessor.disconnect when it runs.
 */
package com.google.android.apps.docs.lormelio.gokart;

final class DisconnectTask implements Runnable {
  private ConnectedCallback callback;

  DisconnectTask(ConnectedCallback onConnectedCallback) {
    this.callback = onConnectedCallback;
  }

  public final void run() {
    GoKartAccessor.disconnect(callback.client);
    }
  }
