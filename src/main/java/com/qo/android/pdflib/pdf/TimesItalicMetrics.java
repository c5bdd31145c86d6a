package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Times-Italic.
 */
final class TimesItalicMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Times-Italic");

	private TimesItalicMetrics() {
	}
}
