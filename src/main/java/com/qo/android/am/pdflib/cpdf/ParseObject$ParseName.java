/*
 * Represents a PDF name, storing the text without its leading slash and adding the slash back when
 * it is displayed or written.
 */
package com.qo.android.am.pdflib.cpdf;

import java.io.DataOutput;
import java.io.IOException;

public class ParseObject$ParseName extends ParseObject$ParseString {

	ParseObject$ParseName(Object xpdfObj) {
		super(xpdfObj);
		// Only one leading slash is removed, e.g. "/Font" is stored as Font.
		if (str.charAt(0) == '/')
		{
			str = str.substring(1);
		}
	}
	
	public String getName()
	{
		return "/"+getString();
	}
	
	boolean equals(String s) {
		boolean flag = false;
		if (s != null)
		{
			String sTmp = s;
			// The argument's slash is stripped the same way, so equals("/Font") and equals("Font")
			// agree.
			if (s.charAt(0) == '/')
			{
				sTmp = s.substring(1);
			}
			flag = str.equals(sTmp);
		}
		return flag;
	}
	
	boolean equals(ParseObject$ParseName o) {
		boolean flag = false;
		if (o != null)
		{
			flag = str.equals(o.str);
		}
		return flag;
	}

	public String toString() {
		return "/"+str;
	}

	public int hashCode() {
		return str.hashCode();
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		// Only the stored text goes through PdfUtils.encodeName; the slash is added outside it.
		outPdf.writeBytes("/"+PdfUtils.encodeName(str));
	}
}
