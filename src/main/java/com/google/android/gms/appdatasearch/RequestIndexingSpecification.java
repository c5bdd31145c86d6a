/*
 * Parcelable carrying only a version code. describeContents returns 0, so no file descriptors are
 * declared, and writing goes through v.a.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class RequestIndexingSpecification implements SafeParcelable {
    private static v b = new v();
    final int a;

    RequestIndexingSpecification(int pVersionCode) {
        this.a = pVersionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        v.a(this, out);
    }
}
