package com.qo.android.pdflib.pdf;

/**
 * Marker values the tokenizer hands back in place of an object.
 */
final class PDFSentinel {
	/** An illegal character. */
	static final PDFSentinel INVALID = new PDFSentinel();

	private PDFSentinel() {
	}
}
