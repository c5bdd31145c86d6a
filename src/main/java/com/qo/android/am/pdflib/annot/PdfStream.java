/*
 * Wraps a PDF stream as its dictionary plus raw bytes, read once at construction up to the length
 * in the resolved /Length entry. writeTo writes the dictionary, then the bytes between the stream
 * and endstream keywords. When the PdfStringWriter reports encryption, the bytes are encrypted
 * first.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfStream extends PdfObject {

	PdfDictionary dict; // description

	byte[] data; // raw stream data

	PdfStream(Object stream) {
		super(stream);
		if (stream == null) {
			dict = new PdfDictionary(null);
		} else if (stream instanceof com.qo.android.pdflib.pdf.PdfStream) {
			com.qo.android.pdflib.pdf.PdfStream str = (com.qo.android.pdflib.pdf.PdfStream) stream;
			dict = new PdfDictionary(str.getDict());
			Object lengthData = str.getDict().getResolved("/Length");
			// A /Length that is not an Integer counts as 0, so no bytes are read and data stays
			// null.
			final int length = (lengthData instanceof Integer) ? ((Integer) lengthData).intValue() : 0;
			if (length > 0) {
				data = new byte[length];
				try {
					// Keeps the IOException handler legal
					if (false) {
						throw (IOException) null;
					}
					str.read(data, 0, length);
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public final String toString() {
		String stringVal = null;
		if (data != null) {
			if (data.length > 0) {
				try {
					// Bytes are decoded as UTF-8; with no data, or a decoding failure, toString
					// returns null.
					stringVal = new String(data, "UTF-8").toString();
				} catch (Exception e) {
				}
			}
		}
		return stringVal;
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		// A stream without data writes an empty body.
		if (data == null) {
			data = new byte[0];
		}
		if (stringWriter.isEncrypted()) {
			data = stringWriter.encrypt(data);
			// /Length is reset because the encrypted bytes replace data and may differ in count.
			dict.put("/Length", new PdfInteger(data.length));
		}
		dict.writeTo(output, stringWriter);
		output.writeBytes("\nstream\n");
		output.write(data, 0, data.length);
		output.writeBytes("\nendstream\n");
	}
}
