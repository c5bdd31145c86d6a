/*
 * Mirrors every change in the hidden EditText into the text box annotation. onTextChanged replaces
 * the changed characters, moves the cursor to the position the annotation returns, then reformats
 * the box, scrolls and redraws. afterTextChanged then resyncs the selection and saves.
 */
package com.qo.android.am.pdflib.app;

import android.text.Editable;
import android.text.TextWatcher;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor$1 implements TextWatcher {
	private boolean checkForCandidatesView;
	private char prevChar;
	final AnnotSelector$TextBoxDecorator$InplaceTextEditor editor;
	{
		checkForCandidatesView = false;
	}

	AnnotSelector$TextBoxDecorator$InplaceTextEditor$1(AnnotSelector$TextBoxDecorator$InplaceTextEditor editor) {
		this.editor = editor;
	}
	public void afterTextChanged(Editable s) {
		editor.setEditTextSelection();
		editor.editText.setSelection((editor.textPos + 1) / 2); // Set the EditText shown cursor
		if (editor.keyboardSize > 0 && !editor.hasCandidatesView && checkForCandidatesView)
			editor.editText.postDelayed(new AnnotSelector$TextBoxDecorator$InplaceTextEditor$1$1(this), 500);
		editor.decorator.rv.asr.save(editor.annot.getGroupNum(), editor.textPos);
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String insert = s.subSequence(start, start + count).toString();
		editor.setTextPos(editor.annot.replaceChars(start, before, insert));
		editor.typing = true;
		editor.decorator.refreshRect(); // Reformat text box
		editor.scrollIntoView(false);
		editor.decorator.rv.invalidate();
		// Check for word completion by watching for a change from space to non-space.
		char c = count > 0 ? s.charAt(start) : '\0';
		// True only for a single character typed right after a space, while a keyboard is up and
		// no candidates strip is known; afterTextChanged then schedules a keyboard re-measure.
		checkForCandidatesView =
			!editor.hasCandidatesView && editor.keyboardSize > 0 && before == 0 && count == 1 && c != ' ' && prevChar == ' ';
		prevChar = c;
	}
}
