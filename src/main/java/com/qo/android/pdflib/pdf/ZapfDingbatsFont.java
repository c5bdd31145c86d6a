package com.qo.android.pdflib.pdf;

/**
 * The ZapfDingbats font's encoding as an output encoding ("ZapfDingbatsFont" in text export).
 */
final class ZapfDingbatsFont extends StandardEncodingFont {
	ZapfDingbatsFont() {
		super("ZapfDingbatsFont", false, BuiltinMapTables.fromEncoding(StandardEncodings.zapfDingbats));
	}
}
