package com.qo.android.pdflib.pdf;

/**
 * A page number outside 1..page count was asked for.
 */
public class BadPageNumException extends PDFException {
	private static final long serialVersionUID = 1L;

	public BadPageNumException() {
		super(null);
	}
}
