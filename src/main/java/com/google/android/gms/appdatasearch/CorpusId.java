/*
 * Parcelable corpus key made of a package name (c) and a corpus name (d_3), plus a version code.
 * equals and hashCode use only the two names, which lets GlobalSearchQuerySpecification key a
 * HashMap by CorpusId.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Arrays;

public class CorpusId implements SafeParcelable {
    public static final e a = new e();
    /**
     * Version code; left out of equals and hashCode, so it never affects equality or hashing.
     */
    final int b;
    public final String c;
    public final String d_3;

    CorpusId(int versionCode, String pkgName, String corpusName) {
        this.b = versionCode;
        this.c = pkgName;
        this.d_3 = corpusName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CorpusId) {
            CorpusId corpusId = (CorpusId) obj;
            if (com.google.android.gms.internal.d.a(this.c, corpusId.c)
                    && com.google.android.gms.internal.d.a(this.d_3, corpusId.d_3)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.c, this.d_3});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // flags are not passed on to e.a.
        e.a(this, out);
    }
}
