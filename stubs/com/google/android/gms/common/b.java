/*
 * STAND-IN for Google Play services (ConnectionCallbacks): told when a client connects to or
 * disconnects from the cloud-drive stand-in.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface b {
  /** Disconnected. */
  void a();

  /** Connected. */
  void a(Bundle connectionHint);
}
