/*
 * Spell checker session listener that ignores both callbacks. isAvailable passes it when opening a
 * throwaway session only to test whether a session can be created.
 */
package com.qo.android.quickword.spellcheck;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

final class EmptySessionListener implements SpellCheckerSession.SpellCheckerSessionListener {
    EmptySessionListener() {
    }

    @Override
    public final void onGetSentenceSuggestions(SentenceSuggestionsInfo[] sentenceSuggestionsInfoArr) {
    }

    @Override
    public final void onGetSuggestions(SuggestionsInfo[] suggestionsInfoArr) {
    }
}
