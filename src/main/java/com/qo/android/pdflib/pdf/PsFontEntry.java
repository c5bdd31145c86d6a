package com.qo.android.pdflib.pdf;

/**
 * A PostScript font setting of the configuration file: the font name, the writing mode (or the
 * position) and the font file and encoding to use for it.
 */
final class PsFontEntry {
	final String psName;
	final int pos;
	final String fileName;
	final String encoding;

	PsFontEntry(String psName, int pos, String fileName, String encoding) {
		this.psName = psName;
		this.pos = pos;
		this.fileName = fileName;
		this.encoding = encoding;
	}
}
