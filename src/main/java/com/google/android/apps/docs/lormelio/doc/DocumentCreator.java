/*
 * Rebuilds a Document from a parcel, reading one field after another.
 */
package com.google.android.apps.docs.lormelio.doc;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Document. It reads the fields in the order writeToParcel writes them.
 */
final class DocumentCreator implements Parcelable.Creator<Document> {
    DocumentCreator() {
    }

    @Override
    public final Document createFromParcel(Parcel parcel) {
        // A Uri needs its class's loader to be read back as a Parcelable.
        Uri uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        String friendlyName = parcel.readString();
        String mimeType = parcel.readString();
        // The writable flag travels as an int, and any value other than zero means true.
        boolean writable = parcel.readInt() != 0;
        long size = parcel.readLong();
        String hash = parcel.readString();
        String fileName = parcel.readString();
        // The constructor takes the file name second, although it is read last.
        return new Document(uri, fileName, friendlyName, mimeType, writable, size, hash);
    }

    @Override
    public final Document[] newArray(int size) {
        return new Document[size];
    }
}
