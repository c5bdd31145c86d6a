/*
 * Parcelable reply holding a token string, a raw byte array and an array of PIMEUpdate entries,
 * plus a version code. The arrays are stored as given, and writeToParcel passes flags on to m.a.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PIMEUpdateResponse implements SafeParcelable {
    private static m e = new m();
    final int a;
    final String b;
    public final byte[] c;
    public final PIMEUpdate[] d;

    PIMEUpdateResponse(int pVersionCode, String pToken, byte[] pData, PIMEUpdate[] pUpdates) {
        this.a = pVersionCode;
        this.b = pToken;
        this.c = pData;
        this.d = pUpdates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        m.a(this, out, flags);
    }
}
