/*
 * Parcelable reply with a token, an array of CorpusId and an int array from pScores. The
 * constructor checks no lengths, so any link between c[i] and d[i] rests on the caller.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PhraseAffinityResponse implements SafeParcelable {
    private static o e = new o();
    final int a;
    final String b;
    final CorpusId[] c;
    final int[] d;

    PhraseAffinityResponse(int pVersionCode, String pToken, CorpusId[] pCorpusIds, int[] pScores) {
        this.a = pVersionCode;
        this.b = pToken;
        this.c = pCorpusIds;
        this.d = pScores;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        o.a(this, out, flags);
    }
}
