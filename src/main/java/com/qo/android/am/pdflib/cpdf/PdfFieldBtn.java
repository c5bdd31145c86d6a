/*
 * Sorts type-1 fields into push button, check box or radio button by flag bits 65536 and 32768, so
 * at most one of the three tests holds for any field.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFRef;

public class PdfFieldBtn extends PdfField {

	PdfFieldBtn(PDFRef ref, int flags, PdfField parent) {
		super(ref, flags, parent);
	}

	public FieldValue getValue() {
		return super.getValue();
	}

	public boolean isPushButton() {
		return(getType() == 1 &&
				flagIsSet(65536));
	}

	/**
	 * A radio button has bit 32768 set, so a check box needs both bits clear.
	 */
	public boolean isCheckBox() {
		return(getType() == 1 &&
				flagIsClear(65536) &&
				flagIsClear(32768));
	}

	public boolean isRadioButton() {
		return(getType() == 1 &&
				flagIsClear(65536) &&
				flagIsSet(32768));
	}

	public boolean isRadiosInUnison() {
		return flagIsSet(33554432);
	}

}
