/*
 * A PDFException that carries only a message and can be constructed only within this package.
 */
package com.qo.android.pdflib.pdf;

public class OpenFileException extends PDFException {
	private static final long serialVersionUID = 1L;

	OpenFileException(String value) {
		super(value);
	}
}
