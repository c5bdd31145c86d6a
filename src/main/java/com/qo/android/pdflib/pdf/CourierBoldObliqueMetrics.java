package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Courier-BoldOblique.
 */
final class CourierBoldObliqueMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Courier-BoldOblique");

	private CourierBoldObliqueMetrics() {
	}
}
