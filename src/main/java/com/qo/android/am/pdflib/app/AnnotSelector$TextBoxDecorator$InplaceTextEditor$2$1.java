/*
 * Re-measures the keyboard area 500 ms after it was reported shown, and applies the result only if
 * it differs from the stored size.
 */
package com.qo.android.am.pdflib.app;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor$2$1 implements Runnable {
	final AnnotSelector$TextBoxDecorator$InplaceTextEditor$2 outer;

	AnnotSelector$TextBoxDecorator$InplaceTextEditor$2$1(AnnotSelector$TextBoxDecorator$InplaceTextEditor$2 outrer) {
		outer = outrer;
	}
	public void run() {
		int size = outer.editor.getSoftKeyboardSize();
		if (outer.editor.keyboardSize != size)
			outer.editor.setSoftKeyboardSize(size);
	}
}
