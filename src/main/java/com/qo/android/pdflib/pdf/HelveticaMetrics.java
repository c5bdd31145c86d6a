package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Helvetica.
 */
final class HelveticaMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Helvetica");

	private HelveticaMetrics() {
	}
}
