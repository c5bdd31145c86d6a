package com.qo.android.pdflib.pdf;

/**
 * A colour as red, green and blue in 16.16 fixed point (0 to 65536).
 */
final class RgbColor {
	int red;
	int green;
	int blue;

	RgbColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	private static int byteOf(int v) {
		return Math.max(0, Math.min(255, (v * 255 + 32768) >> 16));
	}

	/** The colour as 0xRRGGBB. */
	int getRgb() {
		return (byteOf(red) << 16) | (byteOf(green) << 8) | byteOf(blue);
	}

	/** The colour as an opaque Android colour. */
	int getArgb() {
		return 0xff000000 | getRgb();
	}
}
