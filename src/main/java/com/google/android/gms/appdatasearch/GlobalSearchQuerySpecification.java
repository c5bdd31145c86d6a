/*
 * Parcelable query spec holding corpus ids, a result limit and per-corpus scoring entries. The
 * constructor also builds two transient lookup maps once: f groups corpus names under their
 * package name, and g indexes the scoring entries by their CorpusId.
 */
package com.google.android.gms.appdatasearch;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalSearchQuerySpecification implements SafeParcelable {
    private static k e = new k();
    final int a;
    final CorpusId[] b;
    public final int c;
    final CorpusScoringInfo[] d;
    private final transient Map<String, Set<String>> f;
    private final transient Map<CorpusId, CorpusScoringInfo> g;

    GlobalSearchQuerySpecification(int pVersionCode, CorpusId[] pCorpus, int pMaxResults, CorpusScoringInfo[] pScoringInfo) {
        int i;
        this.a = pVersionCode;
        this.b = pCorpus;
        this.c = pMaxResults;
        this.d = pScoringInfo;
        // A null or empty corpus array leaves f null rather than empty.
        if (pCorpus == null || pCorpus.length == 0) {
            this.f = null;
        } else {
            this.f = new HashMap();
            i = 0;
            while (i < pCorpus.length) {
                Set sectionNames = (Set) this.f.get(pCorpus[i].c);
                if (sectionNames == null) {
                    sectionNames = new HashSet();
                    this.f.put(pCorpus[i].c, sectionNames);
                }
                // A null corpus name still registers its package with an empty set; for example,
                // ids ("p","x") and ("r",null) give {p=[x], r=[]}.
                if (pCorpus[i].d_3 != null) {
                    sectionNames.add(pCorpus[i].d_3);
                }
                i++;
            }
        }
        if (pScoringInfo == null || pScoringInfo.length == 0) {
            this.g = null;
            // Returns only after f is built, and g stays null.
            return;
        }
        this.g = new HashMap(pScoringInfo.length);
        i = 0;
        while (i < pScoringInfo.length) {
            // Keys use CorpusId equality on its two names, so a repeated id keeps the last scoring
            // entry.
            this.g.put(pScoringInfo[i].c, pScoringInfo[i]);
            i++;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        k.a(this, out, flags);
    }
}
