/*
 * No-op base for spell-check events; subclasses override what they need.
 */
package com.qo.android.quickword.spellcheck;

public class SpellCheckListener {
	public void onUpdate() {}

	public void onSuggestionsReady(final String word, final String[] suggestions) {}
}
