package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;

public abstract class PdfContainer extends PdfObject implements Iterable<PdfObject> {

	PdfContainer(Object object) {
		super(object);
	}

	/**
	 * Wraps given PDF object in appropriate wrapper
	 *
	 * @param object
	 *            object to wrap
	 * @return A wrapped object, or null if the object is not a container
	 */
	public static PdfObject wrapContainer(Object object) {
		PdfObject result = null;
		if (object instanceof com.qo.android.pdflib.pdf.PdfArray) {
			result = new PdfArray(object);
		} else if (object instanceof PDFDict) {
			result = new PdfDictionary(object);
		}
		return result;
	}

}
