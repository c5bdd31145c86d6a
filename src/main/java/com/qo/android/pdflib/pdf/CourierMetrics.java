package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Courier.
 */
final class CourierMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Courier");

	private CourierMetrics() {
	}
}
