/*
 * Parcelable wrapper for an int array of corpus ids and a version code. The array is stored by
 * reference, so later changes to the caller's array show through the public field c.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class GlobalSearchCorpusConfig implements SafeParcelable {
    public static final j a = new j();
    final int b;
    public final int[] c;

    GlobalSearchCorpusConfig(int pVersion, int[] pCorpusIds) {
        this.b = pVersion;
        this.c = pCorpusIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        j.a(this, out);
    }
}
