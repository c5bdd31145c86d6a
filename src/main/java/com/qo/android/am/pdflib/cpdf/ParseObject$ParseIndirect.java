/*
 * Represents an indirect object by object number and generation, read from a PDFRef or set
 * directly. writePdf emits the reference form "num gen R". The writePdfDefine overloads emit a
 * full definition, placing a body between "num gen obj" and endobj.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.DataOutput;
import java.io.IOException;

public class ParseObject$ParseIndirect extends ParseObject {
	int num, gen;
	
	ParseObject$ParseIndirect(Object pdfRef) {
		super(pdfRef);
		if (pdfRef instanceof PDFRef)
		{
			num = ((PDFRef)pdfRef).getNum();
			gen = ((PDFRef)pdfRef).getGen();
		}
	}
	
	void set(int i, int g) {
		num = i;
		gen = g;
	}
	
	int getNum() { return num; }
	int getGen() { return gen; }

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		outPdf.writeBytes(String.format("%d %d R", num, gen));
	}

	public void writePdfDefine(DataOutput outPdf,EncryptionContext context, ParseObject obj) throws IOException {
		outPdf.writeBytes(String.format("%d %d obj\n", num, gen));
		obj.writePdf(outPdf, context);
		// Stream output already ends with a newline after endstream, so only other objects need
		// one before endobj.
		if (!(obj instanceof ParseObject$ParseStream))
			outPdf.write('\n');
		outPdf.writeBytes("endobj\n");
	}

	public void writePdfDefine(DataOutput outPdf,EncryptionContext context, ParseObject$ParseIndirect$WriteBody objectWriter)
			throws IOException {
		outPdf.writeBytes(String.format("%d %d obj\n", num, gen));
		objectWriter.writeBody(outPdf, context);
		// The callback's output is not assumed to end with a newline, so one is always written
		// before endobj.
		outPdf.writeBytes("\nendobj\n");
	}
}
