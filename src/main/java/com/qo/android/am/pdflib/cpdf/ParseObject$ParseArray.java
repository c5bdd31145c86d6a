/*
 * Holds a PDF array as an ordered list of ParseObject elements. It is built either by converting
 * each entry of a PDFArray through ParseObject.createObject, or from an array of objects that
 * already exist. Elements keep insertion order, so index-based get, set and remove match the order
 * that writePdf emits, space-separated inside brackets.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFArray;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParseObject$ParseArray extends ParseObject$ParseContainer {
	/**
	 * May hold null entries, because createObject returns null for types it does not handle;
	 * writePdf writes those as the PDF null keyword.
	 */
	List<ParseObject> elements = new ArrayList<ParseObject>();
	
	ParseObject$ParseArray(Object pdfArray) {
		super(pdfArray);
		if (pdfArray instanceof PDFArray) {
			PDFArray xpdfArray = (PDFArray)pdfArray;
			for (int i=0; i < xpdfArray.getLength(); ++i) {
				addChild(null, ParseObject.createObject(xpdfArray.getNF(i)));
			}
		}
	}

	ParseObject$ParseArray(ParseObject[] objects) {
		super(null);
		for (ParseObject o : objects) {
			addChild(null, o);
		}
	}

	ParseObject get(int i) { return elements.get(i); }

	void set(int i, ParseObject value) { elements.set(i, value); }
	
	void remove(int i) { elements.remove(i); }

	public String toString() {
		return PdfUtils$Separator.wrap("[", "]", elements, ", ");
	}

	int size() {
		return elements.size();
	}

	/**
	 * The key is ignored, and null is passed for it when the array is built; arrays only append,
	 * so an element's index is its insertion position.
	 */
	void addChild(ParseObject$ParseName key, ParseObject value) {
		elements.add(value);
	}

	public Iterator<ParseObject> iterator() {
		return elements.iterator();
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		outPdf.writeBytes("[");
		for (int i=0; i < elements.size(); i++) {
			ParseObject obj = elements.get(i);
			if (i>0)
				outPdf.write(' ');
			if (obj == null)
				outPdf.writeBytes("null");
			else
				obj.writePdf(outPdf, context);
		}
		outPdf.writeBytes("]");
	}

}
