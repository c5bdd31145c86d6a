/*
 * Wraps a PDF integer as a long, taking Integer or Long input or a value given directly; other
 * input leaves 0.
 */
package com.qo.android.am.pdflib.cpdf;

import java.io.DataOutput;
import java.io.IOException;

public class ParseObject$ParseInteger extends ParseObject {
	long value;
	
	ParseObject$ParseInteger(Object pdfObj) {
		super(pdfObj);
		if (pdfObj instanceof Integer)
		{
			value = (Integer)pdfObj;
		}
		else if (pdfObj instanceof Long)
		{
			value = (Long)pdfObj;
		}
	}

	/**
	 * Builds a value with no source object, as ParseStream does when it rewrites /Length.
	 */
	ParseObject$ParseInteger(long i) {
		super(null);
		value = i;
	}

	long getInt() { return value; }

	public String toString() {
		return Long.toString(value);
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		outPdf.writeBytes(Long.toString(value));
	}
}
