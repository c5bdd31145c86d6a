package com.qo.android.pdflib.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A JPEG picture decoded by the platform's bitmap decoder, read out row by row.
 */
final class JpegData {
	/** Number of colour components of the JPEG (from its frame header), 0 when unknown. */
	static int components(byte[] jpeg) {
		int i = 2;
		while (i + 9 < jpeg.length) {
			if ((jpeg[i] & 0xff) != 0xff) {
				i++;
				continue;
			}
			int marker = jpeg[i + 1] & 0xff;
			if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
				return jpeg[i + 9] & 0xff;
			}
			if (marker == 0xd8 || marker == 0x01 || (marker >= 0xd0 && marker <= 0xd7)) {
				i += 2;
				continue;
			}
			i += 2 + (((jpeg[i + 2] & 0xff) << 8) | (jpeg[i + 3] & 0xff));
		}
		return 0;
	}

	/** The picture reduced by the given factor (1, 2, 4 or 8), or null when it cannot be read. */
	static Bitmap decode(byte[] jpeg, int scale) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = Math.max(1, scale);
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
	}

	private JpegData() {
	}
}
