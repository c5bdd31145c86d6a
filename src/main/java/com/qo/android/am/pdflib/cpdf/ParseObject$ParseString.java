/*
 * Wraps PDF text taken from a String or a PDFString. When an EncryptionContext is present, writing
 * goes through its writePdfString; when it is null, the text is encoded by PdfUtils.encodeText.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFString;

import java.io.DataOutput;
import java.io.IOException;

public class ParseObject$ParseString extends ParseObject {
	String str;
	
	ParseObject$ParseString(Object pdfObj) {
		super(pdfObj);
		if (pdfObj instanceof String)
		{
			str = (String)pdfObj;
		}
		else if (pdfObj instanceof PDFString)
		{
			str = ((PDFString)pdfObj).getString();
		}
	}
	
	public String getString() { return str; }
	
	public void setString(String s) { str = s; }
	
	public String toString()
	{
		return str;
	}

	public boolean equals(Object o)
	{
		// Only a plain String can compare equal; another ParseString does not match, even with the
		// same text.
		return ((o instanceof String) && str.equals(o));
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		if (context != null)
			context.writePdfString(str, outPdf);
		else
			outPdf.writeBytes(PdfUtils.encodeText(str, null, false));
	}
}
