/*
 * On click, stores the word lowercased through the spell checker's addIgnoredWord, invalidating
 * the controller before and after, then hides the suggestion toolbar.
 */
package com.qo.android.quickword.spellcheck;

import android.view.View;

/**
 * Adds the word to user dictionary on click event
 */
final class AddToDictionaryListener implements View.OnClickListener {
	private SuggestionToolbar toolbar;
	private String word;

	AddToDictionaryListener(SuggestionToolbar toolbar, String word) {
		this.toolbar = toolbar;
		this.word = word;
	}

	@Override
	public final void onClick(View v) {
		toolbar.controller.invalidate();
		toolbar.controller.getSpellChecker().addIgnoredWord(this.word.toLowerCase());
		toolbar.controller.invalidate();
		toolbar.hide();
	}
}
