package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Times-Bold.
 */
final class TimesBoldMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Times-Bold");

	private TimesBoldMetrics() {
	}
}
