/*
 * Parcelable identifying one result by corpus name, document id and section name, plus a version
 * code. The fields are package-private and no equals is defined, so instances compare by identity.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class ResultId implements SafeParcelable {
    public static final x a = new x();
    final int b;
    final String c;
    final String d;
    final String e;

    ResultId(int pVersionCode, String pCorpusName, String pDocumentId, String pSectionName) {
        this.b = pVersionCode;
        this.c = pCorpusName;
        this.d = pDocumentId;
        this.e = pSectionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        x.a(this, out);
    }
}
