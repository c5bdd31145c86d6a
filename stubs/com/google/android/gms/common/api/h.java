/*
 * STAND-IN for Google Play services (GoogleApiClient.Builder) of the cloud-drive stand-in.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class h {
  private final Context context;
  private String accountName;

  public h(Context context) {
    this.context = context;
  }

  /** Adds an API; the stand-in serves the drive API only. */
  public h a(Object api, Object options) {
    return this;
  }

  /** Adds a scope. */
  public h a(Object scope) {
    return this;
  }

  /** Sets the account. */
  public h a(String accountName) {
    this.accountName = accountName;
    return this;
  }

  /** Builds the client. */
  public d a() {
    return new d(context, accountName);
  }
}
