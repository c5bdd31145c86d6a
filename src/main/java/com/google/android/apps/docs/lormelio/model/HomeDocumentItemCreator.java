/*
 * Rebuilds HomeDocumentItem objects from a Parcel for the Parcelable machinery and sizes arrays of
 * them; the extra byte argument only selects the package-visible constructor that forwards to the
 * private parcel reader.
 */
package com.google.android.apps.docs.lormelio.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HomeDocumentItemCreator implements Parcelable.Creator<HomeDocumentItem> {
    HomeDocumentItemCreator() {
    }

    @Override
    public final HomeDocumentItem createFromParcel(Parcel parcel) {
        return new HomeDocumentItem(parcel, (byte) 0);
    }

    @Override
    public final HomeDocumentItem[] newArray(int size) {
        return new HomeDocumentItem[size];
    }
}
