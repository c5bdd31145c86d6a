/*
 * STAND-IN for Google Play services (MetadataChangeSet.Builder).
 */
package com.google.android.gms.drive;

public final class k {
  private String title;
  private String mimeType;

  /** Title. */
  public k a(String title) {
    this.title = title;
    return this;
  }

  /** MIME type. */
  public k b(String mimeType) {
    this.mimeType = mimeType;
    return this;
  }

  /** Builds the change set. */
  public MetadataChangeSet a() {
    return new MetadataChangeSet(title, mimeType);
  }
}
