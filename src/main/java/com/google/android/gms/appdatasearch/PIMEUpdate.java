/*
 * Parcelable record of one update: package and signature bytes, an int type, a name/value pair, a
 * deleted flag, an extras Bundle and a timestamp, plus a version code. Every field is final and
 * set once by the constructor, which stores the byte arrays and the Bundle by reference.
 * writeToParcel passes this object and the parcel to l.a, without flags.
 */
package com.google.android.gms.appdatasearch;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PIMEUpdate implements SafeParcelable {
    public static final l a = new l();
    final int b;
    final byte[] c;
    final byte[] d;
    public final int e;
    public final String f;
    public final String g;
    public final boolean h;
    final Bundle i;
    public final long j;

    PIMEUpdate(int pVersionCode, byte[] pPackage, byte[] pSignature, int pType, String pName, String pValue, boolean pIsDeleted, Bundle pExtras, long pTimestamp) {
        this.b = pVersionCode;
        this.c = pPackage;
        this.d = pSignature;
        this.e = pType;
        this.f = pName;
        this.g = pValue;
        this.h = pIsDeleted;
        this.i = pExtras;
        this.j = pTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        l.a(this, dest);
    }
}
