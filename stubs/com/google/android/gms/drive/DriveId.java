/*
 * STAND-IN for Google Play services (DriveId): names a file of the cloud-drive stand-in's
 * folder by its file name.
 */
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public final class DriveId implements Parcelable {
  private static final String PREFIX = "DriveId:";

  public static final Parcelable.Creator<DriveId> CREATOR = new Parcelable.Creator<DriveId>() {
    @Override
    public DriveId createFromParcel(Parcel in) {
      return new DriveId(in.readString());
    }

    @Override
    public DriveId[] newArray(int size) {
      return new DriveId[size];
    }
  };

  private final String resourceId;

  public DriveId(String resourceId) {
    this.resourceId = resourceId;
  }

  /** The resource id: the file's name in the folder. */
  public String a() {
    return resourceId;
  }

  /** This id as a string that a(String) reads back. */
  public String b() {
    return PREFIX + resourceId;
  }

  /** Reads an id written by b(). */
  public static DriveId a(String encoded) {
    if (encoded == null || !encoded.startsWith(PREFIX)) {
      throw new IllegalArgumentException("Not a drive id: " + encoded);
    }
    return new DriveId(encoded.substring(PREFIX.length()));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(resourceId);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof DriveId && ((DriveId) other).resourceId.equals(resourceId);
  }

  @Override
  public int hashCode() {
    return resourceId.hashCode();
  }
}
