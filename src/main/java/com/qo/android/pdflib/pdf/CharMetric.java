package com.qo.android.pdflib.pdf;

/**
 * The metrics of one glyph of a built-in font: its name, code in the font's own encoding (or -1)
 * and width in thousandths of the font size.
 */
final class CharMetric {
	final String name;
	final int code;
	final int width;

	CharMetric(String name, int code, int width) {
		this.name = name;
		this.code = code;
		this.width = width;
	}

	String getName() {
		return name;
	}
}
