package com.qo.android.pdflib.pdf;

/**
 * The built-in encodings of the standard fonts: Standard for the text fonts, and the fonts' own
 * for Symbol and ZapfDingbats.
 */
final class FontEncodings {
	static final String[] standard = StandardEncodings.standard;
	static final String[] symbol = StandardEncodings.symbol;
	static final String[] zapfDingbats = StandardEncodings.zapfDingbats;

	private FontEncodings() {
	}
}
