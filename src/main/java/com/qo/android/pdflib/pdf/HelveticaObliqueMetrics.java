package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Helvetica-Oblique.
 */
final class HelveticaObliqueMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Helvetica-Oblique");

	private HelveticaObliqueMetrics() {
	}
}
