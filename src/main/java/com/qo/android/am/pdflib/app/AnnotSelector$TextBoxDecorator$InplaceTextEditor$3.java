/*
 * Blink task: drawCursor toggles and redraws the caret, then the task reposts itself every 500 ms
 * until stopCursor removes it.
 */
package com.qo.android.am.pdflib.app;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor$3 implements Runnable {
	final AnnotSelector$TextBoxDecorator$InplaceTextEditor editor;

	AnnotSelector$TextBoxDecorator$InplaceTextEditor$3(AnnotSelector$TextBoxDecorator$InplaceTextEditor editor) { this.editor = editor; }
	public void run() {
		editor.drawCursor();
		editor.cursorHandler.postDelayed(this, 500);
	}
}
