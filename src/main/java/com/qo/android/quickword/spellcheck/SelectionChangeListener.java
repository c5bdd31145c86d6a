/*
 * Keeps the suggestion popup open only while the cursor stays inside the selected misspelled word;
 * any other move, or a cursor reset, hides it.
 */
package com.qo.android.quickword.spellcheck;

import com.qo.android.quickword.editors.CursorListener;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class SelectionChangeListener implements CursorListener {
	private SpellCheckView view;

	SelectionChangeListener(final SpellCheckView view) {
		this.view = view;
	}

	@Override
	public final void onCursorReset() {
		view.hideSuggestions();
	}

	@Override
	public final void onCursorMoved(final TextPosition position) {
		final String rawWord;
		if (view.selection != null && position != null && (rawWord = view.getWordAt(view.selection)) != null) {
			final TextPosition selectionEnd = new TextPosition(view.selection, 0);
			final TextPosition positionStart = new TextPosition(position, 0);
			// Both positions are copied with offset 0, so only the cursor offsets are compared
			// separately; a five-letter word selected at 10 keeps the popup for offsets 10 through
			// 15.
			if (selectionEnd.equals(positionStart) && position.getCursorPos() >= view.selection.getCursorPos() && position.getCursorPos() <= view.selection.getCursorPos() + rawWord.length()) {
				// continue with suggestion popup opened
				return;
			}
		}
		this.view.hideSuggestions();
	}
}
