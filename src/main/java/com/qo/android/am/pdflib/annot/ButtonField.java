/*
 * Button-typed field that createField builds for /Btn dictionaries. It overrides the radio button
 * and check box tests, using the inherited type and the /Ff flag bits.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFRef;

public final class ButtonField extends FormField {
	
	  ButtonField(PDFRef ref, int type, FormField parent) {
			super(ref, type, parent);

	}

	@Override 
	public final boolean isRadioButton() {
		return getType() == BUTTON && hasFlag(FLAG_PUSHBUTTON);
	}
	
	
    @Override 
    public final boolean isCheckBox() {
    	return getType() == BUTTON && isNotFlagged(FLAG_PUSHBUTTON) && hasFlag(FLAG_RADIOBUTTON);
    }

	@Override public final FieldValue getValue() {
		return super.getValue();
	}
}
