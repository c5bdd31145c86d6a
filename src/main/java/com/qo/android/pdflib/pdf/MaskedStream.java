/*
 * Reverses a predictor one row at a time: nextRow reads a row from the underlying stream, rebuilds
 * it in place against the previous row and copies it into the line buffer of params. decodeNext
 * returns the current byte without advancing, and readByte moves on.
 */
package com.qo.android.pdflib.pdf;

/**
 * Undoes a TIFF (2) or PNG (10 to 15) predictor laid over Flate or LZW data.
 */
final class MaskedStream extends ContentStream {
	/** The predictor parameters (both names are used). */
	final FormatParams params;
	final FormatParams decoder;
	private byte[] row;
	private byte[] prev;
	private int rowPos;
	private int rowEnd;

	MaskedStream(PdfStream s, FormatParams params) {
		super(s);
		this.params = params;
		this.decoder = params;
	}

	PdfStream getBaseStream() {
		return stream;
	}

	@Override
	public void reset() {
		super.reset();
		row = null;
		rowPos = rowEnd = 0;
	}

	@Override
	int decodeNext() {
		if (rowPos >= rowEnd && !nextRow()) {
			return -1;
		}
		return row[rowPos] & 0xff;
	}

	@Override
	int readByte() {
		int c = decodeNext();
		if (c >= 0) {
			rowPos++;
		}
		return c;
	}

	private boolean nextRow() {
		int n = params.getRowBytes();
		int bpp = params.getPixelBytes();
		if (row == null) {
			row = new byte[n];
			prev = new byte[n];
		} else {
			// The two buffers swap, so the last decoded row becomes prev without copying; on the
			// first row prev is all zeros.
			byte[] t = prev;
			prev = row;
			row = t;
		}
		// Only PNG rows carry a leading filter-type byte; an unknown type leaves the bytes as
		// read.
		int type = params.getPredictor() >= 10 ? stream.read() : 0;
		if (type < 0) {
			return false;
		}
		int got = 0;
		while (got < n) {
			int c = stream.read();
			if (c < 0) {
				break;
			}
			row[got++] = (byte) c;
		}
		if (got == 0) {
			return false;
		}
		if (params.getPredictor() == 2) {
			// TIFF adds the byte one pixel to the left, wrapping modulo 256.
			for (int i = bpp; i < got; i++) {
				row[i] += row[i - bpp];
			}
		} else {
			for (int i = 0; i < got; i++) {
				int a = i >= bpp ? row[i - bpp] & 0xff : 0;
				int b = prev[i] & 0xff;
				int c = i >= bpp ? prev[i - bpp] & 0xff : 0;
				int x = row[i] & 0xff;
				switch (type) {
					case 1: x += a; break;
					case 2: x += b; break;
					case 3: x += (a + b) >> 1; break;
					case 4: {
						int p = a + b - c;
						int pa = Math.abs(p - a), pb = Math.abs(p - b), pc = Math.abs(p - c);
						// Paeth example: a 10, b 20, c 15 gives p 15 and distances 5, 5 and 0, so
						// c is added.
						x += (pa <= pb && pa <= pc) ? a : (pb <= pc ? b : c);
						break;
					}
					default: break;
				}
				row[i] = (byte) x;
			}
		}
		int[] last = params.getPrevLine();
		for (int i = 0; i < got && i < last.length; i++) {
			last[i] = row[i] & 0xff;
		}
		rowPos = 0;
		rowEnd = got;
		return true;
	}
}
