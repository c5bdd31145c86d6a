package com.qo.android.am.pdflib.fofi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An embedded Type 1 font program (/FontFile): its name and built-in encoding, read with the font
 * library package. Outlines are not made from it (paths stays null), so its text is drawn with
 * the substitute fonts.
 */
public final class Type1Font extends FontFile {
	private String fontName;
	private String[] encodingNames;
	public int[] codes;

	private Type1Font() {
	}

	public static Type1Font fromFile(String path) {
		try {
			byte[] b = Files.readAllBytes(new File(path).toPath());
			return parse(b, b.length);
		} catch (IOException e) {
			return null;
		}
	}

	public static Type1Font parse(byte[] buf, int length) {
		try {
			org.apache.fontbox.type1.Type1Font t1;
			if (length > 0 && (buf[0] & 0xff) == 0x80) {
				t1 = org.apache.fontbox.type1.Type1Font.createWithPFB(java.util.Arrays.copyOf(buf, length));
			} else {
				int eexec = indexOf(buf, length, "eexec");
				if (eexec < 0) {
					return null;
				}
				int start = eexec + 5;
				while (start < length && (buf[start] == '\r' || buf[start] == '\n' || buf[start] == ' ')) {
					start++;
				}
				t1 = org.apache.fontbox.type1.Type1Font.createWithSegments(java.util.Arrays.copyOf(buf, start),
						java.util.Arrays.copyOfRange(buf, start, length));
			}
			Type1Font f = new Type1Font();
			f.fontName = t1.getFontName();
			f.magic = magicOf(buf);
			if (t1.getEncoding() != null) {
				f.encodingNames = namesByCode(t1.getEncoding().getCodeToNameMap());
			}
			f.glyphNames = t1.getCharStringsDict().keySet().toArray(new String[0]);
			return f;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	static int indexOf(byte[] b, int length, String word) {
		outer:
		for (int i = 0; i + word.length() <= length; i++) {
			for (int k = 0; k < word.length(); k++) {
				if (b[i + k] != word.charAt(k)) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public String getFontName() {
		return fontName;
	}

	/** Glyph names by code of the program's own encoding. */
	public String[] getEncoding() {
		return encodingNames;
	}
}
