package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Times-BoldItalic.
 */
final class TimesBoldItalicMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Times-BoldItalic");

	private TimesBoldItalicMetrics() {
	}
}
