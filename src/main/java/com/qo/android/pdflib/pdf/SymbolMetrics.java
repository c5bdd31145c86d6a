package com.qo.android.pdflib.pdf;

/**
 * The glyph metrics of the built-in font Symbol.
 */
final class SymbolMetrics {
	static final CharMetric[] metrics = AfmMetrics.load("Symbol");

	private SymbolMetrics() {
	}
}
