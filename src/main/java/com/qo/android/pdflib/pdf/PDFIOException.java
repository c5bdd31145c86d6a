/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.qo.android.pdflib.pdf;

class PDFIOException extends RuntimeException {
    private static final long serialVersionUID = 1;

    PDFIOException(String message) {
        super(message);
    }
}
