/*
 * Wraps a PDF boolean and writes it as the keyword true or false.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfBoolean extends PdfObject {

	boolean boolValue; // boolean value

	PdfBoolean(Object value) {
		super(value);
		// Any value that is not a Boolean leaves boolValue false, so it prints as false.
		if (value instanceof Boolean) {
			boolValue = ((Boolean) value).booleanValue();
		}
	}

	@Override
	public final String toString() {
		return boolValue ? "true" : "false";
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		output.writeBytes(toString());
	}
}
