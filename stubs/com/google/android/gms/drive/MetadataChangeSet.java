/*
 * STAND-IN for Google Play services (MetadataChangeSet): title and MIME type of a new document.
 */
package com.google.android.gms.drive;

public final class MetadataChangeSet {
  final String title;
  final String mimeType;

  MetadataChangeSet(String title, String mimeType) {
    this.title = title;
    this.mimeType = mimeType;
  }
}
