package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Courier-Oblique.
 */
final class CourierObliqueMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Courier-Oblique");

	private CourierObliqueMetrics() {
	}
}
