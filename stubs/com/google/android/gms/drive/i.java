/*
 * STAND-IN for Google Play services (Metadata) of a file in the cloud-drive stand-in's folder.
 */
package com.google.android.gms.drive;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public final class i {
  private final File file;

  i(File file) {
    this.file = file;
  }

  /** The file's id. */
  public DriveId b() {
    return new DriveId(file.getName());
  }

  /** MIME type, from the file name's extension. */
  public String c() {
    String name = file.getName();
    String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    return type != null ? type : "application/octet-stream";
  }

  /** Title. */
  public String d() {
    return file.getName();
  }

  /** Last modified. */
  public Date e() {
    return new Date(file.lastModified());
  }

  /** Whether the user may change it. */
  public boolean f() {
    return file.canWrite();
  }
}
