/*
 * Base of the wrapper types that turn pdflib values into objects that write themselves in PDF
 * syntax. wrap picks the wrapper by runtime type. Containers call back into wrap for their
 * elements, so one call wraps a whole nested dictionary or array. Each subclass supplies writeTo,
 * which receives a PdfStringWriter for string and stream output.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.DecryptStreamWrapper;
import com.qo.android.pdflib.pdf.InflaterStreamWrapper;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFInflaterStream;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.pdflib.pdf.PdfDecryptFilter;

import java.io.DataOutput;
import java.io.IOException;

public abstract class PdfObject {

	/**
	 * The source object as given, or null for wrappers built straight from Java values. The base
	 * toString dereferences it, so subclasses that can hold null override toString.
	 */
	Object value; // value

	PdfObject(Object value) {
		this.value = value;
	}

	/**
	 * Wraps PdfObject around PDF AnyObject
	 *
	 * @param object
	 *            PDF AnyObject to be wrapped
	 * @return wrapped object, or null for an unsupported type
	 */
	public static PdfObject wrap(Object object) {
		PdfObject result;
		if (object instanceof Boolean) {
			result = new PdfBoolean(object);
		} else if (object instanceof Integer || object instanceof Long) {
			result = new PdfInteger(object);
		} else if (object instanceof Float || object instanceof Double) {
			result = new PdfReal(object);
		} else if (object instanceof String || object instanceof PDFString) {
			String theString = object instanceof PDFString ? ((PDFString) object).getValue() : (String) object;
			// Only a plain String that starts with '/' becomes a name. A PDFString becomes a text
			// string even when its text begins with a slash.
			if (object instanceof String && theString.charAt(0) == '/') {
				result = new PdfName(theString);
			} else {
				result = new PdfString(theString);
			}
		} else if (object instanceof com.qo.android.pdflib.pdf.PdfArray
				|| object instanceof PDFDict) {
			result = PdfContainer.wrapContainer(object);
		} else if (object instanceof com.qo.android.pdflib.pdf.PdfStream) {
			com.qo.android.pdflib.pdf.PdfStream sourceStream = (com.qo.android.pdflib.pdf.PdfStream) object;
			// Inflating and decrypting pdflib streams are wrapped first, so PdfStream reads
			// through the wrapper rather than the source stream.
			if (sourceStream instanceof PDFInflaterStream) {
				sourceStream = new InflaterStreamWrapper((PDFInflaterStream) object);
			} else if (sourceStream instanceof PdfDecryptFilter) {
				sourceStream = new DecryptStreamWrapper((PdfDecryptFilter) object);
			}
			result = new PdfStream(sourceStream);
		} else if (object instanceof PDFRef) {
			result = new PdfReference(object);
		} else {
			// unknown
			result = null;
		}
		return result;
	}

	@Override
	public String toString() {
		return value.toString();
	}

	public abstract void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException;
}
