/*
 * Pairs a PDF stream with its reference, as held by XdpParts entries.
 */
package com.qo.android.am.pdflib.annot;

final class XfaEntry {
    PdfStream stream;
    PdfReference ref;

    XfaEntry(PdfString name, PdfStream stream, PdfReference ref) {
        this.stream = stream;
        this.ref = ref;
    }

    /**
     * Leaves stream and ref null until assigned.
     */
    XfaEntry() {
    }
}
