package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Helvetica-Bold.
 */
final class HelveticaBoldMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Helvetica-Bold");

	private HelveticaBoldMetrics() {
	}
}
