/*
 * Handles results of batch word checks from SystemSpellChecker's word session. It first ends the
 * task begun when the batch was sent, then removes the pending request matched by the first
 * result's cookie. Each result whose attributes lack the typo flag resets that word's position to
 * SpellCheckModel.NONE. The remaining count becomes resultCount before the request goes back to
 * process.
 */
package com.qo.android.quickword.spellcheck;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

final class WordSuggestionListener implements SpellCheckerSession.SpellCheckerSessionListener {
    private SystemSpellChecker owner;

    WordSuggestionListener(SystemSpellChecker systemSpellChecker) {
        this.owner = systemSpellChecker;
    }

    @Override
    public final void onGetSentenceSuggestions(SentenceSuggestionsInfo[] sentenceSuggestionsInfoArr) {
    }

    @Override
    public final void onGetSuggestions(SuggestionsInfo[] suggestionsInfoArr) {
        // endTask runs before any check, so even an empty or unmatched result balances beginTask.
        this.owner.endTask();
        if (suggestionsInfoArr != null && suggestionsInfoArr.length != 0) {
            SpellCheckRequest spellCheckRequest = (SpellCheckRequest) this.owner.pendingRequests.remove(Integer.valueOf(suggestionsInfoArr[0].getCookie()));
            if (spellCheckRequest != null) {
                int size = spellCheckRequest.words.size();
                // Results are matched to positions by index, so they must arrive in the order the
                // words were sent.
                for (int i = 0; i < suggestionsInfoArr.length; i++) {
                    // 2 is SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO. For example, 5 words with
                    // 2 flagged leave resultCount 2 and three positions set to NONE.
                    if ((suggestionsInfoArr[i].getSuggestionsAttributes() & 2) == 0) {
                        spellCheckRequest.positions.set(i, SpellCheckModel.NONE);
                        size--;
                    }
                }
                spellCheckRequest.resultCount = size;
                this.owner.process(spellCheckRequest);
            }
        }
    }
}
