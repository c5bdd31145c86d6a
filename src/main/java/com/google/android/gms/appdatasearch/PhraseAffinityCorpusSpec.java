/*
 * Parcelable pairing of a CorpusId with an extras Bundle and a version code. The id is public
 * while the Bundle stays package-private, and writeToParcel forwards flags to n.a.
 */
package com.google.android.gms.appdatasearch;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PhraseAffinityCorpusSpec implements SafeParcelable {
    public static final n a = new n();
    final int b;
    public final CorpusId c;
    final Bundle d;

    PhraseAffinityCorpusSpec(int pVersionCode, CorpusId pCorpusId, Bundle pExtras) {
        this.b = pVersionCode;
        this.c = pCorpusId;
        this.d = pExtras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        n.a(this, out, flags);
    }
}
