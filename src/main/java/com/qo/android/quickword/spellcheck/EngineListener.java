/*
 * Relays engine events to the view: suggestions are posted through the suggestion toolbar so the
 * view shows them on the UI thread, and updates ask the page to redraw.
 */
package com.qo.android.quickword.spellcheck;

final class EngineListener extends SpellCheckListener {
	final SpellCheckView owner;
	
	EngineListener(final SpellCheckView o) {
		owner = o;
	}

	@Override
	public final void onSuggestionsReady(String word, String[] suggestions) {
		owner.suggestionToolbar.post(new SuggestionRunnable(this, word, suggestions));
	}

	@Override
	public final void onUpdate() {
		owner.quickword.getPageControl().postInvalidate();
	}
}
