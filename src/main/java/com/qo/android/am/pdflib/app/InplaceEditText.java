package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The hidden edit field that takes the keyboard's input for a text box comment edited on the page;
 * the editor draws the text on the page and follows the field's changes.
 */
final class InplaceEditText extends EditText {
	final TextBoxTool tool;
	private final InplaceTextEditor editor;

	InplaceEditText(TextBoxTool tool, Context context, String text, InplaceTextEditor editor) {
		super(context);
		this.tool = tool;
		this.editor = editor;
		// No full-screen extract editor, which would hide the page.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setText(text);
	}
}
