/*
 * STAND-IN for Google Play services (Status): the outcome of a cloud-drive stand-in call.
 */
package com.google.android.gms.common.api;

public final class Status {
  public static final Status SUCCESS = new Status(0, null);

  private final int code;
  private final String message;

  public Status(int code, String message) {
    this.code = code;
    this.message = message;
  }

  /** Whether the call succeeded. */
  public boolean e() {
    return code == 0;
  }

  @Override
  public String toString() {
    return "Status{code=" + code + (message == null ? "" : ", " + message) + "}";
  }
}
