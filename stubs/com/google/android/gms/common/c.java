/*
 * STAND-IN for Google Play services (OnConnectionFailedListener).
 */
package com.google.android.gms.common;

public interface c {
  void a(a result);
}
