/*
 * Parcelable registration of one corpus: a name, an id string, a content provider Uri, section
 * descriptions and global-search settings. equals checks the name, Uri and sections through d.a,
 * and ignores the version, the id and both global-search fields. hashCode uses the name and the
 * Uri.
 */
package com.google.android.gms.appdatasearch;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Arrays;

public class RegisterCorpusInfo implements SafeParcelable {
    private static s h = new s();
    final int a;
    public final String b;
    public final String c;
    public final Uri d_3;
    public final RegisterSectionInfo[] e;
    public final GlobalSearchCorpusConfig f;
    public final boolean g;

    /**
     * The section array and the config object are kept by reference, not copied.
     */
    RegisterCorpusInfo(int pVersionCode, String pCorpusName, String pCorpusId, Uri pContentProviderUri, RegisterSectionInfo[] pSections, GlobalSearchCorpusConfig pGlobalSearchConfig, boolean pGlobalSearchEnabled) {
        this.a = pVersionCode;
        this.b = pCorpusName;
        this.c = pCorpusId;
        this.d_3 = pContentProviderUri;
        this.e = pSections;
        this.f = pGlobalSearchConfig;
        this.g = pGlobalSearchEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null and other types return false before any field is
        // read.
        if (!(obj instanceof RegisterCorpusInfo)) {
            return false;
        }
        RegisterCorpusInfo corpusInfo = (RegisterCorpusInfo) obj;
        if (com.google.android.gms.internal.d.a(this.b, corpusInfo.b) && com.google.android.gms.internal.d.a(this.d_3, corpusInfo.d_3) && com.google.android.gms.internal.d.a(this.e, corpusInfo.e)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes b and d_3 only, so it agrees with equals whichever way e is compared there.
        return Arrays.hashCode(new Object[]{this.b, this.d_3});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Hands flags on to s.a along with this object and the parcel.
        s.a(this, out, flags);
    }
}
