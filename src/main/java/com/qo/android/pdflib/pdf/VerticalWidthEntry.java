package com.qo.android.pdflib.pdf;

/**
 * Vertical metrics of the CIDs start to end of a CID font (the /W2 array): the vertical advance
 * and the position vector.
 */
final class VerticalWidthEntry {
	final int start;
	final int end;
	final int w1y;
	final int vx;
	final int vy;

	VerticalWidthEntry(int start, int end, int w1y, int vx, int vy) {
		this.start = start;
		this.end = end;
		this.w1y = w1y;
		this.vx = vx;
		this.vy = vy;
	}
}
