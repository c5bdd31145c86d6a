/*
 * Decodes LZW data one string at a time: nextCode pulls codes of growing width, most significant
 * bit first, and decodeNext turns each into a table entry held in cur and returns its current byte
 * without moving on. readByte then advances curPos. reset clears the table and the bit buffer, so
 * it must run before the data is read again.
 */
package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.render.RenderProgressListener;

/**
 * The LZW filter (/EarlyChange 1 unless the parameters say 0).
 */
final class LzwStream extends ContentStream {
	private final int early;
	private final byte[][] table = new byte[4096][];
	private int tableSize;
	private int codeLen;
	private byte[] prev;
	private byte[] cur;
	private int curPos;
	private int bitBuf;
	private int bitCount;
	private boolean eod;

	LzwStream(PdfStream s, int earlyChange) {
		super(s);
		early = earlyChange;
		// The 256 one-byte roots are set once; clearTable only lowers tableSize, so later entries
		// are overwritten.
		for (int i = 0; i < 256; i++) {
			table[i] = new byte[] {(byte) i};
		}
		clearTable();
	}

	/** Opens the stream; the listener is asked about progress by the image decoder itself. */
	void open(RenderProgressListener listener) {
		reset();
	}

	private void clearTable() {
		// Codes 256 and 257 are the clear and end-of-data codes, so the first new entry is 258.
		tableSize = 258;
		codeLen = 9;
		prev = null;
	}

	@Override
	public void reset() {
		super.reset();
		clearTable();
		cur = null;
		curPos = 0;
		bitBuf = 0;
		bitCount = 0;
		eod = false;
	}

	private int nextCode() {
		while (bitCount < codeLen) {
			int c = stream.read();
			if (c < 0) {
				return -1;
			}
			bitBuf = (bitBuf << 8) | c;
			bitCount += 8;
		}
		bitCount -= codeLen;
		// Bits above bitCount are masked off, so bytes shifted out of the int do no harm.
		return (bitBuf >>> bitCount) & ((1 << codeLen) - 1);
	}

	@Override
	int decodeNext() {
		while (cur == null || curPos >= cur.length) {
			if (eod) {
				return -1;
			}
			int code = nextCode();
			if (code < 0 || code == 257) {
				eod = true;
				return -1;
			}
			if (code == 256) {
				clearTable();
				continue;
			}
			byte[] entry;
			if (code < tableSize && table[code] != null) {
				entry = table[code];
			} else if (prev != null) {
				entry = new byte[prev.length + 1];
				System.arraycopy(prev, 0, entry, 0, prev.length);
				entry[prev.length] = prev[0];
			} else {
				eod = true;
				return -1;
			}
			if (prev != null && tableSize < 4096) {
				byte[] add = new byte[prev.length + 1];
				System.arraycopy(prev, 0, add, 0, prev.length);
				add[prev.length] = entry[0];
				table[tableSize++] = add;
			}
			prev = entry;
			// With early set to 1 the width grows one entry sooner: 10 bits once tableSize reaches
			// 511 instead of 512.
			int limit = tableSize + early;
			codeLen = limit >= 2048 ? 12 : limit >= 1024 ? 11 : limit >= 512 ? 10 : 9;
			cur = entry;
			curPos = 0;
		}
		return cur[curPos] & 0xff;
	}

	@Override
	int readByte() {
		int c = decodeNext();
		if (c >= 0) {
			curPos++;
		}
		return c;
	}

	/**
	 * Reads a one-bit image of width x height and reduces it by sub in both directions: each
	 * output byte tells how much of its sub x sub cell is set (0 to 255). -1 when the data ends
	 * early.
	 */
	int decodeSubsampled(byte[] out, int off, int width, int height, int sub, RenderProgressListener listener, int offset, int minHeight) {
		reset();
		int rowBytes = (width + 7) / 8;
		int outWidth = (width + sub - 1) / sub;
		int[] counts = new int[outWidth];
		byte[] row = new byte[rowBytes];
		int outRow = 0;
		for (int y = 0; y < height; y++) {
			for (int i = 0; i < rowBytes; i++) {
				int c = read();
				if (c < 0) {
					return -1;
				}
				row[i] = (byte) c;
			}
			for (int x = 0; x < width; x++) {
				if ((row[x >> 3] & (0x80 >> (x & 7))) != 0) {
					counts[x / sub]++;
				}
			}
			// An output row closes every sub input rows and at the last row. Cells cut by the
			// right or bottom edge are still divided by sub*sub. Example: sub 2 with 3 of 4 bits
			// set gives 3*255/4 = 191.
			if (y % sub == sub - 1 || y == height - 1) {
				for (int x = 0; x < outWidth; x++) {
					int p = off + outRow * outWidth + x;
					if (p < out.length) {
						out[p] = (byte) Math.min(255, counts[x] * 255 / (sub * sub));
					}
					counts[x] = 0;
				}
				outRow++;
				if (listener != null && listener.pdfCancelled()) {
					return -1;
				}
			}
		}
		return 0;
	}
}
