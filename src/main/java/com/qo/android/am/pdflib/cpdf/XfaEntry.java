package com.qo.android.am.pdflib.cpdf;

final class XfaEntry {
    PdfStream stream;
    PdfReference ref;

    XfaEntry(PdfString name, PdfStream stream, PdfReference ref) {
        this.stream = stream;
        this.ref = ref;
    }

    XfaEntry() {
    }
}
