/*
 * Wraps a PDF real number as a double, accepting Float or Double input and leaving 0 for anything
 * else.
 */
package com.qo.android.am.pdflib.cpdf;

import java.io.DataOutput;
import java.io.IOException;

public class ParseObject$ParseFloat extends ParseObject {
	double value;
	
	ParseObject$ParseFloat(Object pdfObj) {
		super(pdfObj);
		if (pdfObj instanceof Float)
		{
			value = (Float)pdfObj;
		}
		else if (pdfObj instanceof Double)
		{
			value = (Double)pdfObj;
		}
	}
	
	double getFloat() { return value; }

	public String toString() {
		return Double.toString(value);
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		// Output is narrowed to float and formatted by PdfUtils.fltToFloatStr with 4 as its second
		// argument, so the written text can differ from the full double that toString shows.
		outPdf.writeBytes(PdfUtils.fltToFloatStr((float)value, 4));
	}
}
