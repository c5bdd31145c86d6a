/*
 * Plain holder of font width data: WidthEntry and VerticalWidthEntry arrays with their counts,
 * starting empty and with minimum above maximum.
 */
package com.qo.android.pdflib.pdf;

final class FontMetrics
{
	int minimum;
	int maximum;
	int ascent;
	WidthEntry[] glyphs;
	int glyphCount;
	VerticalWidthEntry[] ranges;
	int rangeCount;
	
	
	FontMetrics()
	{
		this.minimum = 1000;
		this.maximum = -1000;
		this.ascent = 880;
		this.glyphs = null;
		this.glyphCount = 0;
		this.ranges = null;
		this.rangeCount = 0;
	}
}
