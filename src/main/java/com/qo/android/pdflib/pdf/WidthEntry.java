package com.qo.android.pdflib.pdf;

/**
 * Horizontal width of the CIDs start to end of a CID font (the /W array).
 */
final class WidthEntry {
	final int start;
	final int end;
	final int width;

	WidthEntry(int start, int end, int width) {
		this.start = start;
		this.end = end;
		this.width = width;
	}
}
