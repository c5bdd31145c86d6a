/*
 * Resets the keyboard size to zero, which pauses editing and rescrolls the page; posted when the
 * keyboard has gone away.
 */
package com.qo.android.am.pdflib.app;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor$4 implements Runnable {
	final AnnotSelector$TextBoxDecorator$InplaceTextEditor editor;

	AnnotSelector$TextBoxDecorator$InplaceTextEditor$4(AnnotSelector$TextBoxDecorator$InplaceTextEditor editor) { this.editor = editor; }
	public void run() {
		editor.setSoftKeyboardSize(0);
	}
}
