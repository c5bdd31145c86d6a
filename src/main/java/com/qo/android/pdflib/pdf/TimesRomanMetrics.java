package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Times-Roman.
 */
final class TimesRomanMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Times-Roman");

	private TimesRomanMetrics() {
	}
}
