package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Helvetica-BoldOblique.
 */
final class HelveticaBoldObliqueMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Helvetica-BoldOblique");

	private HelveticaBoldObliqueMetrics() {
	}
}
