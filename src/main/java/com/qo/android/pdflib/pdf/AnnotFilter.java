package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.annot.FieldFilter;
import com.qo.android.am.pdflib.annot.FormField;

/**
 * The form fields a save writes again: those that hold a value.
 */
final class AnnotFilter implements FieldFilter {
	private final AnnotObjWriter writer;

	AnnotFilter(AnnotObjWriter writer) {
		this.writer = writer;
	}

	@Override
	public boolean accept(FormField field) {
		return field.getValue() != null;
	}
}
