/*
 * Wraps a PDF real number, stored as a double taken from a Float or Double.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfReal extends PdfObject {

	private double realValue; // real value

	PdfReal(Object value) {
		super(value);
		if (value instanceof Float) {
			realValue = ((Float) value).floatValue();
		} else if (value instanceof Double) {
			realValue = ((Double) value).doubleValue();
		}
	}

	@Override
	public final String toString() {
		return Double.toString(realValue);
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		// Output narrows the value to float and formats it through AppearanceDict.floatRaw with 4
		// as the second argument, while toString prints the full double text.
		output.writeBytes(AppearanceDict.floatRaw((float) realValue, 4));
	}
}
