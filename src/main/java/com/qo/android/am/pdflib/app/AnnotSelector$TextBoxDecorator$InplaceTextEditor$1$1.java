/*
 * Runs 500 ms after a new word may have started. If the visible keyboard area has grown past the
 * stored size, it marks a candidates strip as present and applies the larger size.
 */
package com.qo.android.am.pdflib.app;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor$1$1 implements Runnable {
	final AnnotSelector$TextBoxDecorator$InplaceTextEditor$1 outer;

	AnnotSelector$TextBoxDecorator$InplaceTextEditor$1$1(AnnotSelector$TextBoxDecorator$InplaceTextEditor$1 outrer) {
		outer = outrer;
	}
	public void run() {
		int size = outer.editor.getSoftKeyboardSize();
		if (size > outer.editor.keyboardSize) {
			outer.editor.hasCandidatesView = true;
			outer.editor.setSoftKeyboardSize(size);
		}
	}
}
