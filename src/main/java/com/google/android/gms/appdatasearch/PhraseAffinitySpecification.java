/*
 * Parcelable array of PhraseAffinityCorpusSpec entries plus a version code. The array is kept as
 * passed and is not checked for null, and flags are forwarded to p.a.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PhraseAffinitySpecification implements SafeParcelable {
    private static p c = new p();
    final int a;
    final PhraseAffinityCorpusSpec[] b;

    PhraseAffinitySpecification(int pVersionCode, PhraseAffinityCorpusSpec[] pCorpusSpecs) {
        this.a = pVersionCode;
        this.b = pCorpusSpecs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        p.a(this, out, flags);
    }
}
