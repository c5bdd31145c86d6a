package com.qo.android.pdflib.pdf;

/**
 * A stream of the document: the file itself, a stream object of it, or one of its decoding
 * filters.
 */
public abstract class PdfStream extends PdfStreamObject {
}
