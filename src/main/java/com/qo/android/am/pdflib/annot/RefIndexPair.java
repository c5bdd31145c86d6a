/*
 * Holds an object reference together with an integer index.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFRef;

final class RefIndexPair {
    PDFRef ref;
    int index;

    RefIndexPair(PdfTextAnnot annot, PDFRef r, int i) {
        ref = r;
        index = i;
    }
}
