/*
 * Completes suggestion requests from SystemSpellChecker's sentence session. The cookie of the
 * first result finds and removes the pending request registered under that sequence number. That
 * result's suggestion strings are copied into the request, which is handed back to the owner's
 * process method. Sentence-level callbacks are ignored.
 */
package com.qo.android.quickword.spellcheck;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

final class SuggestionArrayListener implements SpellCheckerSession.SpellCheckerSessionListener {
    private SystemSpellChecker owner;

    SuggestionArrayListener(SystemSpellChecker systemSpellChecker) {
        this.owner = systemSpellChecker;
    }

    @Override
    public final void onGetSentenceSuggestions(SentenceSuggestionsInfo[] sentenceSuggestionsInfoArr) {
    }

    @Override
    public final void onGetSuggestions(SuggestionsInfo[] suggestionsInfoArr) {
        if (suggestionsInfoArr != null && suggestionsInfoArr.length != 0) {
            // A result whose cookie matches no pending request, for example one already handled,
            // is dropped silently.
            SpellCheckRequest spellCheckRequest = (SpellCheckRequest) this.owner.pendingRequests.remove(Integer.valueOf(suggestionsInfoArr[0].getCookie()));
            if (spellCheckRequest != null) {
                // A negative suggestion count gives an empty array, and the loop below then does
                // not run.
                String[] strArr = new String[Math.max(0, suggestionsInfoArr[0].getSuggestionsCount())];
                for (int i = 0; i < suggestionsInfoArr[0].getSuggestionsCount(); i++) {
                    strArr[i] = suggestionsInfoArr[0].getSuggestionAt(i);
                }
                spellCheckRequest.suggestions = strArr;
                this.owner.process(spellCheckRequest);
            }
        }
    }
}
