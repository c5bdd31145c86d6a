/*
 * Orders File objects oldest first by lastModified, using explicit comparisons, which avoid
 * overflowing an int by subtracting two longs.
 */
package com.lormelio.mx.engine;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
    LastModifiedComparator() {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        File f1 = (File) obj1;
        File f2 = (File) obj2;
        long l1 = f1.lastModified();
        long l2 = f2.lastModified();
        return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
    }
}
