package com.qo.android.pdflib.pdf;

/**
 * The file is encrypted and the password given does not open it.
 */
public class EncryptedException extends PDFException {
	private static final long serialVersionUID = 1L;

	public EncryptedException() {
		super(null);
	}
}
