package com.qo.android.pdflib.pdf;

/**
 * The file's structure cannot be read, even by rebuilding the cross-reference table.
 */
public class DamagedException extends PDFException {
	private static final long serialVersionUID = 1L;

	public DamagedException() {
		super(null);
	}
}
