/*
 * Wraps a PDF boolean: the flag comes from a Boolean source and otherwise stays false, and it is
 * written as the bare keyword true or false.
 */
package com.qo.android.am.pdflib.cpdf;

import java.io.DataOutput;
import java.io.IOException;

public class ParseObject$ParseBoolean extends ParseObject {
	boolean flag;
	
	ParseObject$ParseBoolean(Object pdfObj) {
		super(pdfObj);
		if (pdfObj instanceof Boolean) {
			flag = (Boolean)pdfObj;
		}
	}
	
	boolean isSet() { return flag; }
	
	boolean isClear() { return !flag; }

	public String toString() {
		return (flag ? "true" : "false");
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		outPdf.writeBytes(flag ? "true" : "false");
	}
}
