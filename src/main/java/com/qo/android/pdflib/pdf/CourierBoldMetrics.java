package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Courier-Bold.
 */
final class CourierBoldMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Courier-Bold");

	private CourierBoldMetrics() {
	}
}
