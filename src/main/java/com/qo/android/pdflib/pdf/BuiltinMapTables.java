package com.qo.android.pdflib.pdf;

import org.apache.pdfbox.pdmodel.font.encoding.GlyphList;

import java.util.ArrayList;

/**
 * The built-in output encodings of extracted text, as Unicode ranges (see StandardEncodingFont).
 */
final class BuiltinMapTables {
	static final int[][] latin1 = {{0x20, 0x7e, 0x20, 1}, {0xa0, 0xff, 0xa0, 1}};
	static final int[][] ascii7 = {{0x20, 0x7e, 0x20, 1}};
	static final int[][] symbol = fromEncoding(StandardEncodings.symbol);
	static final int[][] zapfDingbats = fromEncoding(StandardEncodings.zapfDingbats);

	private BuiltinMapTables() {
	}

	/** One range per code of a font encoding, from the Unicode value of its glyph name. */
	static int[][] fromEncoding(String[] names) {
		GlyphList list = names == StandardEncodings.zapfDingbats ? GlyphList.getZapfDingbats() : GlyphList.getAdobeGlyphList();
		ArrayList<int[]> ranges = new ArrayList<int[]>();
		for (int code = 0; code < names.length; code++) {
			String u = names[code] != null ? list.toUnicode(names[code]) : null;
			if (u != null && u.length() > 0) {
				int cp = u.codePointAt(0);
				ranges.add(new int[] {cp, cp, code, 1});
			}
		}
		return ranges.toArray(new int[ranges.size()][]);
	}
}
