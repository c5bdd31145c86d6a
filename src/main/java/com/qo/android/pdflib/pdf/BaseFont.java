package com.qo.android.pdflib.pdf;

/**
 * An output encoding for extracted text: how a Unicode character is written as bytes.
 */
abstract class BaseFont {
	private final String name;

	BaseFont(String name) {
		this.name = name;
	}

	final String getName() {
		return name;
	}

	/** Writes the bytes of u into buf; their count, or 0 when the encoding has no such character. */
	abstract int mapUnicode(int u, byte[] buf);
}
