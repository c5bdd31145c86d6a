/*
 * Mutable state passed to PDFFont.renderGlyph; coords starts with eight ints.
 */
package com.qo.android.pdflib.pdf;

final class ScanState
{
	int startX;
	int startY;
	int endX;
	int endY;
	int flagBits;
	int penWidth;
	int pointCount;
	int[] coords;

	ScanState()
	{
		coords = new int[8];
	}
}
