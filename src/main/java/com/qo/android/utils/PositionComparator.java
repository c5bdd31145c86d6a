/*
 * Orders PdfObjectResolver entries by start position, then by end position, both ascending.
 */
package com.qo.android.utils;

import java.util.Comparator;

final class PositionComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        // Any other element type throws ClassCastException.
        PdfObjectResolver pdfObjectResolver = (PdfObjectResolver) lhs;
        PdfObjectResolver pdfObjectResolver2 = (PdfObjectResolver) rhs;
        if (pdfObjectResolver.start < pdfObjectResolver2.start) {
            return -1;
        }
        if (pdfObjectResolver.start > pdfObjectResolver2.start) {
            return 1;
        }
        // Ties on start fall to end, so (2, 5) sorts before (2, 7); equal pairs return 0.
        if (pdfObjectResolver.end < pdfObjectResolver2.end) {
            return -1;
        }
        if (pdfObjectResolver.end > pdfObjectResolver2.end) {
            return 1;
        }
        return 0;
    }
}
