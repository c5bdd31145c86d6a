package com.qo.android.pdflib.pdf;

import android.graphics.Bitmap;

/**
 * A JPEG picture read as decoded samples: read() gives the red, green and blue of each pixel in
 * turn, readLine a whole row of colours.
 */
final class FilterStream extends ContentStream {
	private final int scaleHint;
	private Bitmap picture;
	private int x;
	private int y;
	private int channel;
	private int pixel;

	FilterStream(PdfStream jpeg, int scale) {
		super(jpeg);
		this.scaleHint = scale;
	}

	@Override
	public void reset() {
		if (picture != null) {
			picture.recycle();
		}
		picture = JpegData.decode(readSource(), 1);
		x = y = channel = 0;
	}

	@Override
	int readByte() {
		if (picture == null || y >= picture.getHeight()) {
			return -1;
		}
		if (channel == 0) {
			pixel = picture.getPixel(x, y);
		}
		int v = (pixel >> (16 - 8 * channel)) & 0xff;
		if (++channel == 3) {
			channel = 0;
			if (++x >= picture.getWidth()) {
				x = 0;
				y++;
			}
		}
		return v;
	}

	@Override
	int decodeNext() {
		return -1;
	}

	@Override
	int read() {
		return readByte();
	}

	/** The next row, taking every scale-th pixel of every scale-th row; inverted if asked. */
	void readLine(int[] colorLine, boolean invert, int scale) {
		if (picture == null || y >= picture.getHeight()) {
			return;
		}
		int w = picture.getWidth();
		int n = Math.min(colorLine.length, (w + scale - 1) / scale);
		for (int i = 0; i < n; i++) {
			int p = picture.getPixel(Math.min(w - 1, i * scale), y);
			colorLine[i] = invert ? (0xff000000 | (~p & 0xffffff)) : p;
		}
		y += Math.max(1, scale);
	}

	@Override
	public void close() {
		if (picture != null) {
			picture.recycle();
			picture = null;
		}
	}
}
