package com.qo.android.pdflib.pdf;

/**
 * The stored bytes of a Flate stream (what the inflater reads), for writing the stream again as
 * it is.
 */
public final class InflaterStreamWrapper extends ContentStream {
	public InflaterStreamWrapper(PDFInflaterStream flate) {
		super(flate.stream);
	}
}
