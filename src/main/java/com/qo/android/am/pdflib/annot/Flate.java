/*
 * Compresses a byte array with the default zlib Deflater, collecting the output in 4096-byte
 * chunks until the deflater reports it is finished.
 */
package com.qo.android.am.pdflib.annot;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses appearance streams for the /FlateDecode filter.
 */
final class Flate {
	private Flate() {
	}

	static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		// Half the input size is only the starting buffer capacity; the stream grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			out.write(buf, 0, n);
		}
		deflater.end();
		return out.toByteArray();
	}
}
