/*
 * Wraps a PDF text string taken from a Java String or a PDFString. writeTo passes the text to the
 * PdfStringWriter when one is given, and otherwise encodes it with AppearanceDict.encodeString.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFString;

import java.io.DataOutput;
import java.io.IOException;

public class PdfString extends PdfObject {

	String text; // string's text

	PdfString(Object string) {
		super(string);
		if (string instanceof String) {
			text = (String) string;
		} else if (string instanceof PDFString) {
			text = ((PDFString) string).getValue();
		}
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public boolean equals(Object arg0) {
		// True only against a java String with the same text, so two PdfString objects never
		// compare equal.
		return (arg0 instanceof String) ? text.equals(arg0) : false;
	}

	@Override
	public void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		if (stringWriter != null) {
			stringWriter.writeString(text, output);
		} else {
			output.writeBytes(AppearanceDict.encodeString(text, null, false));
		}
	}

}
