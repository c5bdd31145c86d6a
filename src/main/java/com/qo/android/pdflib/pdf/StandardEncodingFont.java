package com.qo.android.pdflib.pdf;

/**
 * An output encoding given by ranges of Unicode values: each row is {first, last, first code,
 * bytes}.
 */
class StandardEncodingFont extends BaseFont {
	private final boolean unicodeOut;
	private final int[][] ranges;

	StandardEncodingFont(String name, boolean unicodeOut, int[][] ranges) {
		super(name);
		this.unicodeOut = unicodeOut;
		this.ranges = ranges;
	}

	final boolean isUnicode() {
		return unicodeOut;
	}

	@Override
	final int mapUnicode(int u, byte[] buf) {
		for (int[] r : ranges) {
			if (u >= r[0] && u <= r[1]) {
				int code = r[2] + (u - r[0]);
				int n = r[3];
				for (int i = n - 1; i >= 0; i--) {
					buf[i] = (byte) code;
					code >>= 8;
				}
				return n;
			}
		}
		return 0;
	}
}
