package com.qo.android.pdflib.pdf;

import java.util.Comparator;

/**
 * Entry comparator, ordering entries by object number.
 */
final class ObjectNumberComparator implements Comparator {

	private ObjectNumberComparator(AnnotObjWriter writer) {
	}

	ObjectNumberComparator(AnnotObjWriter writer, byte unused) {
		this(writer);
	}

	@Override
	public final int compare(Object o1, Object o2) {
		// Sorts in ascending object-number order. Both arguments must be PdfObjectHeader, or a
		// ClassCastException is thrown.
		return ((PdfObjectHeader) o1).num - ((PdfObjectHeader) o2).num;
	}

} // End of ObjectNumberComparator class
