package com.qo.android.pdflib.pdf;

/**
 * The Symbol font's encoding as an output encoding ("SymbolFont" in text export).
 */
final class SymbolFont extends StandardEncodingFont {
	SymbolFont() {
		super("SymbolFont", false, BuiltinMapTables.fromEncoding(StandardEncodings.symbol));
	}
}
