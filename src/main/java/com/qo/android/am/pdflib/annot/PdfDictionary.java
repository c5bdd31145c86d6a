/*
 * Wraps a PDF dictionary as a map from key names, stored without their leading slash, to wrapped
 * values. get, put and remove each run the key through PdfName first, so "/Type" and "Type" reach
 * the same entry. writeTo writes << >> syntax and adds the slash back through PdfName.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PdfDictionary extends PdfContainer {

	private Map<String, PdfObject> entries = new HashMap<String, PdfObject>();

	PdfDictionary(Object dict) {
		super(dict);
		if (dict instanceof PDFDict) {
			PDFDict pdfdict = (PDFDict) dict;
			// Each value goes through PdfObject.wrap; a value of unsupported type is stored as
			// null.
			for (String key : (Set<String>) pdfdict.keySet()) {
				PdfName name = new PdfName(key);
				PdfObject object = PdfObject.wrap(pdfdict.get(key));
				entries.put(name.text, object);
			}
		}
	}

	final PdfObject get(String name) {
		PdfName pdfName = new PdfName(name);
		return entries.get(pdfName.text);
	}

	final void put(String name, PdfObject object) {
		PdfName pdfName = new PdfName(name);
		entries.put(pdfName.text, object);
	}

	final void remove(String name) {
		PdfName pdfName = new PdfName(name);
		entries.remove(pdfName.text);
	}

	final Iterable<String> keys() {
		return entries.keySet();
	}

	@Override
	public final String toString() {
		StringBuffer str = new StringBuffer("{");
		Joiner comma = new Joiner(", ");
		// Key order follows HashMap iteration, not insertion order or the order of the source
		// dictionary.
		for (String key : entries.keySet()) {
			str.append(comma);
			str.append(key);
			str.append(":");
			str.append(entries.get(key).toString());
		}

		str.append("}");
		return str.toString();
	}

	@Override
	public final Iterator<PdfObject> iterator() {
		return entries.values().iterator();
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		output.writeBytes("<<");

		// Pairs are written back to back with a space only between key and value, e.g. "<</Type
		// /Font/Subtype /Type1 >>"; the name delimiters keep the pairs apart.
		for (String key : entries.keySet()) {
			PdfName name = new PdfName(key);
			name.writeTo(output, stringWriter);
			output.writeBytes(" ");
			PdfObject object = entries.get(key);
			object.writeTo(output, stringWriter);
		}

		output.writeBytes(" >>");
	}
}
