/*
 * Parcelable description of a registered package: its name, last update time, a system-package
 * flag and a long version, held alongside the separate int version code in b. No equals or
 * hashCode is defined, so instances compare by identity.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class RegisteredPackageInfo implements SafeParcelable {
    public static final u a = new u();
    final int b;
    public final String c;
    public final long d;
    public final boolean e;
    public final long f;

    RegisteredPackageInfo(int pVersionCode, String pPackageName, long pLastUpdateTime, boolean pIsSystemPackage, long pVersion) {
        this.b = pVersionCode;
        this.c = pPackageName;
        this.d = pLastUpdateTime;
        this.e = pIsSystemPackage;
        this.f = pVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        u.a(this, out);
    }
}
