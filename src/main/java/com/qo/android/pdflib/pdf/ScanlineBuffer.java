package com.qo.android.pdflib.pdf;

/**
 * Reads a fax image row by row as runs of black pixels, for drawing it reduced: each pass of
 * decoder.decodeLine fills runs with start and end pairs (from runStart) and gives their end.
 */
final class ScanlineBuffer {
	final int scale;
	final int outWidth;
	final int outHeight;
	final int linesPerRow;
	final int lineCount;
	int currentLine;
	final int runStart = 0;
	final int[] runs;
	final Decoder decoder;

	/** Turns the rows of the stream into black runs. */
	final class Decoder {
		private final ScanlineStream stream;
		private final int width;
		private final byte[] row;

		Decoder(ScanlineStream stream, int width) {
			this.stream = stream;
			this.width = width;
			this.row = new byte[(width + 7) / 8];
		}

		int decodeLine(int[] out) {
			for (int i = 0; i < row.length; i++) {
				int c = stream.read();
				row[i] = (byte) (c < 0 ? 0xff : c);
			}
			int n = 0;
			int x = 0;
			while (x < width && n + 1 < out.length) {
				while (x < width && isWhite(x)) {
					x++;
				}
				if (x >= width) {
					break;
				}
				out[n++] = x;
				while (x < width && !isWhite(x)) {
					x++;
				}
				out[n++] = x;
			}
			return n;
		}

		private boolean isWhite(int x) {
			return (row[x >> 3] & (0x80 >> (x & 7))) != 0;
		}
	}

	ScanlineBuffer(ScanlineStream stream, int width, int height, int invert, int maxWidth, boolean reverse) {
		int s = 1;
		while (s < 8 && width / s > Math.max(1, maxWidth)) {
			s = s < 4 ? s + 1 : 8;
		}
		scale = s;
		outWidth = (width + s - 1) / s;
		outHeight = (height + s - 1) / s;
		linesPerRow = s;
		lineCount = height;
		runs = new int[width + 2];
		decoder = new Decoder(stream, width);
	}
}
