/*
 * Wraps a PDF integer as a long, taken either directly or from an Integer or Long value, and
 * writes it in decimal.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfInteger extends PdfObject {

	private long longValue; // integer value

	PdfInteger(long longValue) {
		super(null);
		this.longValue = longValue;
	}

	PdfInteger(Object value) {
		super(value);

		// Any other value type leaves longValue at 0.
		if (value instanceof Integer) {
			this.longValue = ((Integer) value).intValue();
		} else if (value instanceof Long) {
			this.longValue = ((Long) value).longValue();
		}
	}

	@Override
	public final String toString() {
		return Long.toString(longValue);
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		output.writeBytes(Long.toString(longValue));
	}
}
