/*
 * Holds an indirect reference as object number and generation. writeTo writes the reference form,
 * e.g. "12 0 R". writeIndirectObject writes a whole object under this number: "12 0 obj", then the
 * body and "endobj".
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFRef;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;

public final class PdfReference extends PdfObject {

	int objectNumber; // first component of reference

	int generation; // second component of reference

	PdfReference(Object reference) {
		super(reference);
		if (reference instanceof PDFRef) {
			this.objectNumber = ((PDFRef) reference).getNum();
			this.generation = ((PDFRef) reference).getGen();
		}
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		// Locale.US keeps the digits ASCII whatever the device locale.
		output.writeBytes(String.format(Locale.US, "%d %d R", objectNumber, generation));
	}

	public final void writeIndirectObject(DataOutput output, PdfStringWriter stringWriter,
			PdfObject object) throws IOException {
		output.writeBytes(String.format(Locale.US, "%d %d obj\n", objectNumber, generation));
		object.writeTo(output, stringWriter);
		// A PdfStream already ends its output with "\nendstream\n", so only other objects need a
		// newline before endobj.
		if (!(object instanceof PdfStream)) {
			output.write('\n');
		}
		output.writeBytes("endobj\n");
	}
}
