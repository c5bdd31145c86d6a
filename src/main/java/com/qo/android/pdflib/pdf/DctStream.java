package com.qo.android.pdflib.pdf;

import android.graphics.Bitmap;

import com.qo.android.am.pdflib.render.RenderProgressListener;

/**
 * The DCT (JPEG) filter. Read as a stream, the bytes are handed on as stored; decode() has the
 * platform's decoder make the picture, and readLine hands out its rows.
 */
final class DctStream extends ContentStream {
	/** Colour components of the JPEG, set by decode. */
	int components;
	private Bitmap picture;
	private int scale = 1;
	private int row;

	DctStream(PdfStream s) {
		super(s);
	}

	/** Decodes the picture reduced by scale; the reduction used. */
	int decode(int scale, boolean gray, RenderProgressListener listener) {
		byte[] jpeg = readSource();
		components = JpegData.components(jpeg);
		picture = JpegData.decode(jpeg, scale);
		this.scale = picture == null ? 1 : Math.max(1, scale);
		row = 0;
		return this.scale;
	}

	int getScale() {
		return scale;
	}

	/**
	 * The next row: colours (0xRRGGBB) for colour pictures, grey levels (0 to 255) for grey ones.
	 * False at the end or when the picture could not be read.
	 */
	boolean readLine(int[] dst, RenderProgressListener listener) {
		if (picture == null || row >= picture.getHeight()) {
			return false;
		}
		int w = Math.min(dst.length, picture.getWidth());
		picture.getPixels(dst, 0, w, 0, row++, w, 1);
		for (int i = 0; i < w; i++) {
			dst[i] = components == 1 ? dst[i] & 0xff : dst[i] & 0xffffff;
		}
		return true;
	}

	@Override
	public void close() {
		super.close();
		if (picture != null) {
			picture.recycle();
			picture = null;
		}
	}
}
