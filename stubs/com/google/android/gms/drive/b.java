/*
 * STAND-IN for Google Play services (Drive): the drive API of the cloud-drive stand-in.
 */
package com.google.android.gms.drive;

public final class b {
  /** The API, to add to a client. */
  public static final Object c = "drive";
  /** The file scope. */
  public static final Object b = "drive.file";
  /** The drive API. */
  public static final DriveApi d = new DriveApi();

  private b() {
  }
}
