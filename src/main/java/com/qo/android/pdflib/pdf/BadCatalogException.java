package com.qo.android.pdflib.pdf;

/**
 * The document catalog or its page tree is missing or broken.
 */
public class BadCatalogException extends PDFException {
	private static final long serialVersionUID = 1L;

	public BadCatalogException() {
		super(null);
	}
}
