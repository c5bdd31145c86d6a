/*
 * Parcelable results for one corpus: a corpus name and three Bundles for documents, highlights and
 * extras, plus a version code. The Bundles are stored as passed, not copied, and writeToParcel
 * hands this object and the parcel to h.a without flags.
 */
package com.google.android.gms.appdatasearch;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class DocumentResults implements SafeParcelable {
    private static h f = new h();
    final int a;
    final String b;
    final Bundle c;
    final Bundle d;
    final Bundle e;

    DocumentResults(int pVersionCode, String pCorpusName, Bundle pDocuments, Bundle pHighlights, Bundle pExtras) {
        this.a = pVersionCode;
        this.b = pCorpusName;
        this.c = pDocuments;
        this.d = pHighlights;
        this.e = pExtras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        h.a(this, out);
    }
}
