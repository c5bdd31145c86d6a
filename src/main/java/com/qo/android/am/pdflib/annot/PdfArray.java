/*
 * Wraps a PDF array as an ordered list of PdfObject elements. It is built either from a pdflib
 * PdfArray, with each raw entry passed through PdfObject.wrap, or from an array of wrappers.
 * writeTo writes PDF syntax with spaces between elements, while toString gives a bracketed form
 * for display with the Joiner between elements.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PdfArray extends PdfContainer {

	private List<PdfObject> elements = new ArrayList<PdfObject>();

	PdfArray(Object array) {
		super(array);
		if (array instanceof com.qo.android.pdflib.pdf.PdfArray) {
			com.qo.android.pdflib.pdf.PdfArray pdfarray = (com.qo.android.pdflib.pdf.PdfArray) array;
			for (int i = 0; i < pdfarray.size(); i++) {
				// An entry of unsupported type becomes a null element, because wrap returns null
				// for it.
				addElement(PdfObject.wrap(pdfarray.getRawObject(i)));
			}
		}
	}

	PdfArray(PdfObject[] initialValues) {
		super(null);

		for (PdfObject obj : initialValues) {
			addElement(obj);
		}
	}

	final PdfObject getElement(int i) {
		return elements.get(i);
	}

	final void removeElement(int i) {
		elements.remove(i);
	}

	@Override
	public final String toString() {
		String concat = "";
		// An empty array gives "" rather than "[]"; each element is preceded by the Joiner's text.
		if (!elements.isEmpty()) {
			Joiner comma = new Joiner(", ");
			concat += "[";
			for (PdfObject object : elements) {
				concat += comma + object.toString();
			}
			concat += "]";
		}
		return concat;
	}

	final int size() {
		return elements.size();
	}

	final void addElement(PdfObject object) {
		elements.add(object);
	}

	@Override
	public final Iterator<PdfObject> iterator() {
		return elements.iterator();
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		output.writeBytes("[");
		for (int i = 0; i < elements.size(); i++) {
			PdfObject object = elements.get(i);
			// A space only between elements, so an integer 1 and a name /A write as "[1 /A]".
			if (i > 0) {
				output.write(' ');
			}
			object.writeTo(output, stringWriter);
		}
		output.writeBytes("]");
	}
}
