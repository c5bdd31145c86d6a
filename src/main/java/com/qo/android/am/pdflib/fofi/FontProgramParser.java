package com.qo.android.am.pdflib.fofi;

/**
 * Reads the CFF program of a CID font (/FontFile3 of subtype CIDFontType0C): the glyph of each
 * CID (encoding).
 */
public final class FontProgramParser {
	private FontProgramParser() {
	}

	public static FontFile parse(byte[] buf, int length) {
		try {
			final byte[] b = java.util.Arrays.copyOf(buf, length);
			org.apache.fontbox.cff.CFFFont cff = CFFFont.first(b);
			if (cff == null) {
				return null;
			}
			int glyphs = cff.getNumCharStrings();
			int maxCid = 0;
			for (int g = 0; g < glyphs; g++) {
				maxCid = Math.max(maxCid, cff.getCharset().getCIDForGID(g));
			}
			FontFile f = new FontFile() {
			};
			f.magic = FontFile.magicOf(b);
			f.encoding = new int[maxCid + 1];
			for (int g = 0; g < glyphs; g++) {
				f.encoding[cff.getCharset().getCIDForGID(g)] = g;
			}
			return f;
		} catch (java.io.IOException | RuntimeException e) {
			return null;
		}
	}
}
