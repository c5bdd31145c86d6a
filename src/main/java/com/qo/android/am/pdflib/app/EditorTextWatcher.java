/*
 * Routes edits from the Android EditText into the PDF text-box annotation. onTextChanged copies
 * the changed span into the annotation, takes the new caret offset and redraws. afterTextChanged
 * then realigns the EditText selection and, after a space followed by a new word, schedules a
 * CaretScrollTask.
 */
package com.qo.android.am.pdflib.app;

import android.text.Editable;
import android.text.TextWatcher;

final class EditorTextWatcher implements TextWatcher {

	InplaceTextEditor editor;

	private char lastChar;

	private boolean autoScroll;

	EditorTextWatcher(final InplaceTextEditor ed) {
		editor = ed;
		autoScroll = false;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		editor.syncSelection();
		// Caret offsets map to text positions as (offset + 1) / 2, so for example offset 5 selects
		// text position 3.
		editor.editText.setSelection((editor.cursorPos + 1) / 2);
		if (editor.scrollOffset > 0) {
			if (!editor.scrollSuppressed) {
				if (autoScroll)
					editor.editText.postDelayed(new CaretScrollTask(this), 500);
			}
		}
		editor.host.view.asr.save(editor.annot.getGroupNum(), editor.cursorPos);
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		char earlierChar;
		final String str = s.subSequence(start, start + count).toString();
		final int cPos = editor.annot.replaceText(start, before, str);
		editor.setCursorPos(cPos);
		editor.textChanged = true;
		editor.host.onTextEdited();
		editor.ensureVisible(false);
		editor.host.view.invalidate();
		earlierChar = count > 0 ? s.charAt(start) : 0;
		// Auto-scroll is armed only for a single non-space character typed directly after a space,
		// while a keyboard scroll offset is active and not suppressed. lastChar is 0 after a pure
		// deletion, so deleting never arms it.
		autoScroll = !editor.scrollSuppressed && editor.scrollOffset > 0 && (before == 0) && (count == 1) && (earlierChar != ' ') && (lastChar == ' ');
		lastChar = earlierChar;
	}

}
