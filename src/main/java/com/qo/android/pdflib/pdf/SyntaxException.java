/*
 * Checked exception that carries only a message, so any method throwing it must declare it.
 */
package com.qo.android.pdflib.pdf;

class SyntaxException extends Exception {
    private static final long serialVersionUID = 1;

    SyntaxException(String message) {
        super(message);
    }
}
