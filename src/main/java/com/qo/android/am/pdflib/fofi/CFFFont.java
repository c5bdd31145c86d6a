package com.qo.android.am.pdflib.fofi;

import org.apache.fontbox.cff.CFFParser;
import org.apache.fontbox.cff.CFFStandardEncoding;
import org.apache.fontbox.cff.CFFType1Font;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * An embedded CFF (Type 1C) font program (/FontFile3): its name, encoding and units, read with
 * the font library package. Outlines are not made from it (paths stays null), so its text is
 * drawn with the substitute fonts.
 */
public final class CFFFont extends FontFile {
	private String fontName;
	private String[] encodingNames;
	private boolean standardEncoding;
	public int[] codes;

	private CFFFont() {
	}

	public static CFFFont fromFile(String path) {
		try {
			byte[] b = Files.readAllBytes(new File(path).toPath());
			return parse(b, b.length);
		} catch (IOException e) {
			return null;
		}
	}

	public static CFFFont parse(byte[] buf, int length) {
		try {
			final byte[] b = java.util.Arrays.copyOf(buf, length);
			org.apache.fontbox.cff.CFFFont cff = first(b);
			if (cff == null) {
				return null;
			}
			CFFFont f = new CFFFont();
			f.fontName = cff.getName();
			f.magic = magicOf(b);
			List<Number> matrix = cff.getFontMatrix();
			if (matrix != null && matrix.size() > 0 && matrix.get(0).floatValue() != 0) {
				f.glyphScale = 1 / matrix.get(0).floatValue();
			}
			if (cff instanceof CFFType1Font && ((CFFType1Font) cff).getEncoding() != null) {
				f.encodingNames = namesByCode(((CFFType1Font) cff).getEncoding().getCodeToNameMap());
				f.standardEncoding = ((CFFType1Font) cff).getEncoding() instanceof CFFStandardEncoding;
			}
			return f;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** The first font of the CFF program, or null when it holds none. */
	static org.apache.fontbox.cff.CFFFont first(final byte[] b) throws IOException {
		List<org.apache.fontbox.cff.CFFFont> fonts = new CFFParser().parse(b, new CFFParser.ByteSource() {
			@Override
			public byte[] getBytes() {
				return b;
			}
		});
		return fonts.isEmpty() ? null : fonts.get(0);
	}

	public String getFontName() {
		return fontName;
	}

	public String[] getEncoding() {
		return encodingNames;
	}

	/** True for the fonts whose encoding is the standard one. */
	public boolean isStandardFont() {
		return standardEncoding;
	}
}
