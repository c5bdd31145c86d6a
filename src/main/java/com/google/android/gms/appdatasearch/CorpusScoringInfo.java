/*
 * Parcelable pairing of a CorpusId with an int score and a version code. It defines no equals, so
 * GlobalSearchQuerySpecification keys it by its CorpusId field c instead.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class CorpusScoringInfo implements SafeParcelable {
    public static final f a = new f();
    final int b;
    public final CorpusId c;
    public final int d;

    CorpusScoringInfo(int pVersionCode, CorpusId pCorpusId, int pScore) {
        this.b = pVersionCode;
        this.c = pCorpusId;
        this.d = pScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // flags go on to f.a along with the parcel.
        f.a(this, out, flags);
    }
}
