/*
 * Keeps up to four CMap objects in most-recently-used order. find moves a hit to slot 0. put
 * shifts every slot down by one, dropping the last, and then stores the new map at slot 0.
 */
package com.qo.android.pdflib.pdf;

import java.util.Arrays;

final class CidCollectionCache {

    private int size;
    private CMap[] entries;

    CidCollectionCache(int psize) {
        size = 4;
        entries = new CMap[size];
        Arrays.fill(entries, null);
    }

    final CMap find(String fileName, PDFRef ref) {
        if (entries[0] != null && entries[0].matches(fileName, ref))
            return entries[0];
        for (int i = 1; i < size; ++i) {
            if (entries[i] != null && entries[i].matches(fileName, ref)) {
                CMap c = entries[i];
                // Shifting slots 0 through i-1 down by one frees slot 0 for the hit.
                for (int j = i; j > 0; --j)
                    entries[j] = entries[j - 1];
                entries[0] = c;
                return c;
            }
        }
        return null;
    }

    final void put(CMap cidColl) {
        for (int i = size - 1; i > 0; --i)
            entries[i] = entries[i - 1];
        entries[0] = cidColl;
    }
}
