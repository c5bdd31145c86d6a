/*
 * Holds a text position, a word and one suggestion for it, and on click hands all three to the
 * toolbar's replaceWord, which performs the replacement.
 */
package com.qo.android.quickword.spellcheck;

import android.view.View;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Replaces the word at start position on click event
 */
final class ReplaceWordListener implements View.OnClickListener {
	private SuggestionToolbar toolbar;
	private TextPosition position;
	private String word;
	private String suggestion;

	ReplaceWordListener(SuggestionToolbar toolbar,
			TextPosition position, String word, String suggestion) {
		this.toolbar = toolbar;
		this.position = position;
		this.word = word;
		this.suggestion = suggestion;
	}

	@Override
	public final void onClick(View v) {
		toolbar.replaceWord(position, word, suggestion);
	}
}
