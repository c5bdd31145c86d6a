package com.qo.android.am.pdflib.fofi;

import android.graphics.Path;

import com.qo.android.pdflib.pdf.PdfStreamObject;

import java.io.ByteArrayOutputStream;

/**
 * A parsed font program: the outline of each glyph (in font units, y up), which glyphs have one,
 * the units per em (glyphScale), the glyph names where the program has them and, for CID fonts,
 * the glyph of each CID (encoding).
 */
public abstract class FontFile {
	public Path[] glyphPaths;
	public boolean[] glyphFlags;
	public float glyphScale = 1000;
	public String[] glyphNames;
	public int[] encoding;
	/** The first four bytes of the program, big-endian. */
	public int magic;
	private int selected = -1;

	/** An estimate of the memory the font takes, in bytes. */
	public int getSize() {
		int n = 64;
		if (glyphPaths != null) {
			n += glyphPaths.length * 8;
			for (Path p : glyphPaths) {
				n += p != null ? 256 : 0;
			}
		}
		if (encoding != null) {
			n += encoding.length * 4;
		}
		return n;
	}

	public boolean isValid() {
		return glyphPaths != null || glyphNames != null || encoding != null;
	}

	/** The glyph to draw next (glyph index). */
	public void selectGlyph(int glyph) {
		selected = glyph;
	}

	public int getSelectedGlyph() {
		return selected;
	}

	/** Reads all the bytes of a (decoded) stream of the document. */
	public static byte[] readStreamBytes(PdfStreamObject stream) {
		stream.reset();
		ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
		byte[] buf = new byte[8192];
		int n;
		while ((n = stream.read(buf, 0, buf.length)) > 0) {
			out.write(buf, 0, n);
		}
		stream.close();
		return out.toByteArray();
	}

	public static byte[] readFontBytes(PdfStreamObject stream) {
		byte[] b = readStreamBytes(stream);
		return b != null ? b : new byte[0];
	}

	/** The glyph names of an encoding by their codes 0 to 255. */
	static String[] namesByCode(java.util.Map<Integer, String> codeToName) {
		String[] names = new String[256];
		for (java.util.Map.Entry<Integer, String> e : codeToName.entrySet()) {
			if (e.getKey() >= 0 && e.getKey() < 256) {
				names[e.getKey()] = e.getValue();
			}
		}
		return names;
	}

	static int magicOf(byte[] b) {
		return b.length < 4 ? 0 : ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
