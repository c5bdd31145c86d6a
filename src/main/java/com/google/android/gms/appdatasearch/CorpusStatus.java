/*
 * Parcelable snapshot of a corpus's index state: whether it was found, two sequence numbers, a
 * document count, a Bundle of named counters and a label. equals, hashCode and toString cover
 * found, the three longs and the counters, but not the version code or the label. equals and
 * hashCode compare the counters only after a() drops entries equal to -1.
 */
package com.google.android.gms.appdatasearch;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CorpusStatus implements SafeParcelable {
    private static g h = new g();
    final int a;
    final boolean found;
    final long lastIndexedSeqno;
    final long lastCommittedSeqno;
    final long committedNumDocuments;
    final Bundle counters;
    final String g_3;

    CorpusStatus() {
        // Defaults are version 2, not found and zeros, with a null Bundle that the main
        // constructor swaps for an empty one.
        this(2, false, 0, 0, 0, null, null);
    }

    CorpusStatus(int pVersionCode, boolean pFound, long pLastIndexedSeqno, long pLastCommittedSeqno, long pCommittedNumDocuments, Bundle pCounters, String pLabel) {
        this.a = pVersionCode;
        this.found = pFound;
        this.lastIndexedSeqno = pLastIndexedSeqno;
        this.lastCommittedSeqno = pLastCommittedSeqno;
        this.committedNumDocuments = pCommittedNumDocuments;
        // Replacing null with an empty Bundle lets a() iterate keySet without a null check.
        this.counters = pCounters == null ? new Bundle() : pCounters;
        this.g_3 = pLabel;
    }

    // Collects the counters whose values are set (not -1).
    private Map<String, Integer> a() {
        Map<String, Integer> counterMap = new HashMap<>();
        for (String key : this.counters.keySet()) {
            // getInt also yields the -1 default when a key holds a non-int value, so such entries
            // are dropped too; for example {x:3, y:-1} becomes {x:3}.
            int value = this.counters.getInt(key, -1);
            if (value != -1) {
                counterMap.put(key, value);
            }
        }
        return counterMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof CorpusStatus) {
            CorpusStatus corpusStatus = (CorpusStatus) obj;
            if (com.google.android.gms.internal.d.a(Boolean.valueOf(this.found), Boolean.valueOf(corpusStatus.found)) && com.google.android.gms.internal.d.a(Long.valueOf(this.lastIndexedSeqno), Long.valueOf(corpusStatus.lastIndexedSeqno)) && com.google.android.gms.internal.d.a(Long.valueOf(this.lastCommittedSeqno), Long.valueOf(corpusStatus.lastCommittedSeqno)) && com.google.android.gms.internal.d.a(Long.valueOf(this.committedNumDocuments), Long.valueOf(corpusStatus.committedNumDocuments)) && com.google.android.gms.internal.d.a(a(), corpusStatus.a())) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Hashing the filtered map means a counter stored as -1 changes neither the hash nor the
        // map compared in equals.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.found), Long.valueOf(this.lastIndexedSeqno), Long.valueOf(this.lastCommittedSeqno), Long.valueOf(this.committedNumDocuments), a()});
    }

    @Override
    public String toString() {
        // Prints the raw counters Bundle, with -1 entries included.
        return "CorpusStatus{found=" + this.found + ", lastIndexedSeqno=" + this.lastIndexedSeqno + ", lastCommittedSeqno=" + this.lastCommittedSeqno + ", committedNumDocuments=" + this.committedNumDocuments + ", counters=" + this.counters + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        g.a(this, out);
    }
}
