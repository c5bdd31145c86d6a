/*
 * Rebuilds PageAttributes objects from a Parcel and sizes arrays of them; the extra zero byte
 * selects a package-visible PageAttributes constructor that takes the parcel.
 */
package com.google.android.apps.docs.lormelio.printing;

import android.os.Parcel;
import android.os.Parcelable;

final class PageAttributesCreator implements Parcelable.Creator<PageAttributes> {
    PageAttributesCreator() {
    }

    @Override
    public final PageAttributes createFromParcel(Parcel parcel) {
        return new PageAttributes(parcel, (byte) 0);
    }

    @Override
    public final PageAttributes[] newArray(int size) {
        return new PageAttributes[size];
    }
}
