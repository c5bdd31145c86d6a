/*
 * Turns choice-field values and option arrays into plain strings, passing non-array values to the
 * base parser, and tests flag bits for drop-down and multi-select.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFArray;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.pdf.PDFString;

class PdfFieldCh extends PdfField {

	PdfFieldCh(PDFRef ref, int flags, PdfField parent) {
		super(ref, flags, parent);
	}

	/**
	 * Each array element becomes one string, and an element that is neither String nor PDFString
	 * stays null, so an array holding a string then a number gives {"a", null}.
	 */
	FieldValue parseDictionaryValue(Object value) {
		FieldValue fv;
		if (value instanceof PDFArray) {
			PDFArray array = (PDFArray) value;
			String[] opts = new String[array.getLength()];
			for (int i=0; i < opts.length; i++) {
				Object o = array.get(i);
				if (o instanceof String)
					opts[i] = (String) array.get(i);
				else if (o instanceof PDFString) {
					opts[i] = ((PDFString) o).getString();
				}
			}
			fv = new FieldValue(this, opts);
		}
		else
			fv = super.parseDictionaryValue(value);
		return fv;
	}

	String[] parseOptArray(PDFArray optvals) {
		String[] options = null;
		// A missing or empty array gives null, not an empty array.
		if (optvals == null || optvals.getLength() == 0)
			options = null;
		else {
			options = new String[optvals.getLength()];
			for (int i=0; i < optvals.getLength(); i++) {
				Object o = optvals.get(i);
				if (o instanceof PDFString)
					options[i] = ((PDFString) o).getString();
				else if (o instanceof PDFArray) {
					// choice field with export/display values
					PDFArray mixedval = (PDFArray) o;
					// For a pair element the second entry is used, so [(x) (Label)] gives "Label".
					options[i] = ((PDFString) mixedval.get(1)).getString();
				}
			}
		}
		return options;
	}

	public boolean hasDropDown() {
		// This test also needs type 3, while isMultiSelect checks only its flag bit.
		return (getType() == 3 && flagIsSet(131072));
	}

	public boolean isMultiSelect() {
		return flagIsSet(2097152);
	}
}
