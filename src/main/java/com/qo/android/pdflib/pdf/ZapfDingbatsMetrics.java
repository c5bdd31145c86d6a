package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font ZapfDingbats.
 */
final class ZapfDingbatsMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("ZapfDingbats");

	private ZapfDingbatsMetrics() {
	}
}
