/*
 * On click, sends the lowercased word to the spell checker's requestIgnore between two controller
 * invalidations, then hides the suggestion toolbar.
 */
package com.qo.android.quickword.spellcheck;

import android.view.View;

/**
 * Ignores the word on click event
 */
final class IgnoreWordListener implements View.OnClickListener {
	private SuggestionToolbar toolbar;
	private String word;

	IgnoreWordListener(SuggestionToolbar toolbar, String word) {
		this.toolbar = toolbar;
		this.word = word;
	}

	@Override
	public final void onClick(View v) {
		toolbar.controller.invalidate();
		toolbar.controller.getSpellChecker().requestIgnore(this.word.toLowerCase());
		toolbar.controller.invalidate();
		toolbar.hide();
	}
}
