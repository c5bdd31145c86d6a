package com.qo.android.pdflib.pdf;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The Flate (zlib) filter.
 */
public final class PDFInflaterStream extends ContentStream {
	Inflater inflater = new Inflater();
	/** The /DecodeParms of the filter: predictor, samples per row and bits per sample. */
	int predictor = 1;
	int columns = 1;
	int bitsPerComponent = 8;
	private final byte[] in = new byte[4096];
	private final byte[] out = new byte[4096];
	private int pos;
	private int end;
	private boolean done;

	PDFInflaterStream(PdfStream s) {
		super(s);
	}

	@Override
	public void reset() {
		super.reset();
		// A closed stream is read again from its start (an image drawn anew at another zoom).
		if (inflater == null) {
			inflater = new Inflater();
		}
		inflater.reset();
		pos = end = 0;
		done = false;
	}

	@Override
	public void close() {
		super.close();
		if (inflater != null) {
			inflater.end();
			inflater = null;
		}
	}

	@Override
	int decodeNext() {
		while (pos >= end) {
			if (done) {
				return -1;
			}
			fill();
		}
		return out[pos] & 0xff;
	}

	@Override
	int readByte() {
		int c = decodeNext();
		if (c >= 0) {
			pos++;
		}
		return c;
	}

	private void fill() {
		pos = 0;
		end = 0;
		try {
			if (inflater.needsInput()) {
				int n = 0;
				int c;
				while (n < in.length && (c = stream.read()) >= 0) {
					in[n++] = (byte) c;
				}
				if (n == 0) {
					done = true;
					return;
				}
				inflater.setInput(in, 0, n);
			}
			end = inflater.inflate(out);
			if (end == 0 && (inflater.finished() || inflater.needsDictionary() || !inflater.needsInput())) {
				done = true;
			}
		} catch (DataFormatException e) {
			PdfLog.error(-1, "Bad Flate data: " + e.getMessage());
			done = true;
		}
	}
}
