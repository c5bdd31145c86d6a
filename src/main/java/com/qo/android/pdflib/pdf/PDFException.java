package com.qo.android.pdflib.pdf;

/**
 * Base of the checked errors raised while opening or reading a document.
 */
public class PDFException extends Exception {
	private static final long serialVersionUID = 1L;

	PDFException(String message) {
		super(message);
	}
}
