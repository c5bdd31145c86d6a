/*
 * STAND-IN for Google Play services (PendingResult). The cloud-drive stand-in works on a local
 * folder, so results are ready when made; c() waits for nothing.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R> {
  private final R result;

  public PendingResult(R result) {
    this.result = result;
  }

  /** The result (await). */
  public R c() {
    return result;
  }
}
