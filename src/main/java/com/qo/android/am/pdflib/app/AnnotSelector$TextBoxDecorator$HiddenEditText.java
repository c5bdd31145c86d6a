package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/*
 * EditText that receives the keyboard input for the text box and passes
 * cursor navigation keys on to the in-place editor
 */
class AnnotSelector$TextBoxDecorator$HiddenEditText extends EditText {
	private AnnotSelector$TextBoxDecorator$InplaceTextEditor editor;
	final AnnotSelector$TextBoxDecorator decorator;

	AnnotSelector$TextBoxDecorator$HiddenEditText(AnnotSelector$TextBoxDecorator decorator, Context context, String text, AnnotSelector$TextBoxDecorator$InplaceTextEditor editor) {
		super(context);
		this.decorator = decorator;
		this.editor = editor;
		// Stops the input method from opening its full-screen extract editor, which would hide the
		// page.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setText(text);
	}

	/**
	 * The measured size ignores the parent's specs. RenderView is brought to the front over this
	 * view.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(Integer.MAX_VALUE, 100);
	}
	/**
	 * Arrow keys the editor handles are consumed. Every other key reaches the EditText, so text
	 * changes flow through the TextWatcher.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return editor.handleKeyPress(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}
}
