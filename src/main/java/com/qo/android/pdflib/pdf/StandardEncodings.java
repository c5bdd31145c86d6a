/*
 * Builds a 256-entry glyph-name table for each simple font encoding from PDFBox's code-to-name
 * maps, once when the class is first loaded.
 */
package com.qo.android.pdflib.pdf;

import org.apache.pdfbox.pdmodel.font.encoding.Encoding;
import org.apache.pdfbox.pdmodel.font.encoding.MacExpertEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.MacRomanEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.StandardEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.SymbolEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.ZapfDingbatsEncoding;

import java.util.Map;

/**
 * The simple font encodings of PDF: glyph names (without '/') by code, null where a code has
 * none. The tables come from the PDF library package.
 */
final class StandardEncodings {
	/**
	 * Each table is built once and shared, so every caller reads the same array.
	 */
	static final String[] standard = names(StandardEncoding.INSTANCE);
	static final String[] macRoman = names(MacRomanEncoding.INSTANCE);
	static final String[] macExpert = names(MacExpertEncoding.INSTANCE);
	static final String[] winAnsi = names(WinAnsiEncoding.INSTANCE);
	static final String[] symbol = names(SymbolEncoding.INSTANCE);
	static final String[] zapfDingbats = names(ZapfDingbatsEncoding.INSTANCE);

	private StandardEncodings() {
	}

	static String[] names(Encoding encoding) {
		String[] names = new String[256];
		// Codes outside 0 to 255 are dropped, and any code the map lacks stays null in the table.
		for (Map.Entry<Integer, String> e : encoding.getCodeToNameMap().entrySet()) {
			int code = e.getKey().intValue();
			if (code >= 0 && code < 256) {
				names[code] = e.getValue();
			}
		}
		return names;
	}
}
