/*
 * STAND-IN for Google Play services (MetadataResult) of the cloud-drive stand-in.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public final class h {
  private final Status status;
  private final i metadata;

  h(Status status, i metadata) {
    this.status = status;
    this.metadata = metadata;
  }

  public Status a() {
    return status;
  }

  public i b() {
    return metadata;
  }
}
