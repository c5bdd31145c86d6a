/*
 * Receives the result of showSoftInput. When the keyboard is reported shown, or was already shown,
 * it defers measuring by posting to the EditText.
 */
package com.qo.android.am.pdflib.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor$2 extends ResultReceiver {
	final AnnotSelector$TextBoxDecorator$InplaceTextEditor editor;

	AnnotSelector$TextBoxDecorator$InplaceTextEditor$2(AnnotSelector$TextBoxDecorator$InplaceTextEditor editor, Handler handler) {
		super(handler);
		this.editor = editor;
	}
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == InputMethodManager.RESULT_SHOWN ||
			resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN) {
				// Measure the keyboard once it has had time to appear
				editor.editText.postDelayed(new AnnotSelector$TextBoxDecorator$InplaceTextEditor$2$1(this), 500);
			}
	}
}
