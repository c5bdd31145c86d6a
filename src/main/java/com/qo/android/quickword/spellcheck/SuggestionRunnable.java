/*
 * Carries one suggestion result to the view's showSuggestions with checked false; the view shows
 * it only if the word is still the selected one.
 */
package com.qo.android.quickword.spellcheck;

final class SuggestionRunnable implements Runnable {
	private EngineListener listener;
	private String word;
	private String[] suggestions;

	SuggestionRunnable(final EngineListener listener, final String word, final String[] suggestions) {
		this.listener = listener;
		this.word = word;
		this.suggestions = suggestions;
	}

	@Override
	public final void run() {
		listener.owner.showSuggestions(word, suggestions, false);		
	}
}
