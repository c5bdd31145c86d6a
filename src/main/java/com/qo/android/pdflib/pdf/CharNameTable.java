package com.qo.android.pdflib.pdf;

/**
 * Glyph names by Mac Roman code: the codes that names such as "Adieresis" stand for in fonts
 * without a usable encoding.
 */
final class CharNameTable {
	static final String[] names = StandardEncodings.macRoman;

	private CharNameTable() {
	}
}
