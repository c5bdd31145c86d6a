/*
 * STAND-IN for Google Play services (ContentsResult) of the cloud-drive stand-in.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public final class e {
  private final Status status;
  private final Contents contents;

  e(Status status, Contents contents) {
    this.status = status;
    this.contents = contents;
  }

  public Status a() {
    return status;
  }

  public Contents b() {
    return contents;
  }
}
