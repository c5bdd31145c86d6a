/*
 * Spell check engine backed by the platform text services. onStart opens two sessions: one
 * answered by WordSuggestionListener for batch word checks, and one by SuggestionArrayListener for
 * suggestion lists. onStop cancels and closes them. onRequestDone sends each request to a session
 * and parks it in pendingRequests under its sequence number, which doubles as the TextInfo cookie,
 * so the listener can remove it when results arrive and pass it back to process. If either session
 * is missing or disconnected, nothing is sent and the request is not processed.
 */
package com.qo.android.quickword.spellcheck;

import android.content.Context;
import android.os.Build;
import android.provider.UserDictionary;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.HashMap;

public final class SystemSpellChecker extends SpellCheckEngine {
    private Context context;
    /**
     * Not synchronized. Entries are added in onRequestDone and removed by the two listeners.
     */
    final HashMap<Integer, SpellCheckRequest> pendingRequests = new HashMap<>();
    private SpellCheckerSession sentenceSession;
    private SpellCheckerSession wordSession;

    public SystemSpellChecker(SpellCheckModel spellCheckModel, Context context) {
        super(spellCheckModel);
        this.context = context;
    }

    // Type 0 checks a batch of words, type 1 asks for suggestions, type 2 adds a word to the user dictionary.
    @Override
    protected final void onRequestDone(SpellCheckRequest spellCheckRequest) {
        if (this.wordSession != null && this.sentenceSession != null && !this.wordSession.isSessionDisconnected() && !this.sentenceSession.isSessionDisconnected()) {
            if (spellCheckRequest.type == 0) {
                // Paired with the endTask call at the start of
                // WordSuggestionListener.onGetSuggestions.
                beginTask();
                TextInfo[] textInfoArr = new TextInfo[spellCheckRequest.words.size()];
                int i = 0;
                for (String word : spellCheckRequest.words) {
                    // The cookie is the request sequence and the sequence is the word index, so
                    // the third word of request 7 gets cookie 7 and sequence 2.
                    textInfoArr[i] = new TextInfo(word, spellCheckRequest.sequence, i);
                    i++;
                }
                this.pendingRequests.put(Integer.valueOf(spellCheckRequest.sequence), spellCheckRequest);
                // One suggestion per word is requested, since only the typo attribute is read
                // back. false marks the words as not consecutive text.
                this.wordSession.getSuggestions(textInfoArr, 1, false);
            } else if (spellCheckRequest.type == 1) {
                this.pendingRequests.put(Integer.valueOf(spellCheckRequest.sequence), spellCheckRequest);
                // Up to five suggestions, matching the five rows SuggestionToolbar shows. Sequence
                // 1 is fixed because only the cookie is matched.
                this.sentenceSession.getSuggestions(new TextInfo(spellCheckRequest.key, spellCheckRequest.sequence, 1), 5);
            } else if (spellCheckRequest.type == 2) {
                // The lowercased word is added with frequency 100 and locale type 0
                // (LOCALE_TYPE_ALL). The request completes at once, with no session callback.
                UserDictionary.Words.addWord(this.context, spellCheckRequest.key.toLowerCase(), 100, 0);
                process(spellCheckRequest);
            }
        }
    }

    @Override
    public final void onStart() {
        WordSuggestionListener wordSuggestionListener = new WordSuggestionListener(this);
        SuggestionArrayListener suggestionArrayListener = new SuggestionArrayListener(this);
        TextServicesManager textServicesManager = (TextServicesManager) this.context.getSystemService("textservices");
        // A null bundle and locale with true take the language from the user's spell checker
        // settings. The call may return null, which onRequestDone checks.
        this.wordSession = textServicesManager.newSpellCheckerSession(null, null, wordSuggestionListener, true);
        this.sentenceSession = textServicesManager.newSpellCheckerSession(null, null, suggestionArrayListener, true);
    }

    @Override
    public final void onStop() {
        if (this.wordSession != null) {
            // cancel exists only from API 15, so older releases just close.
            if (Build.VERSION.SDK_INT >= 15) {
                this.wordSession.cancel();
            }
            this.wordSession.close();
        }
        if (this.sentenceSession != null) {
            if (Build.VERSION.SDK_INT >= 15) {
                this.sentenceSession.cancel();
            }
            this.sentenceSession.close();
        }
    }

    @Override
    public final int getPriority() {
        return SpellCheckModel.MODE_RECHECK;
    }

    /**
     * Below API 14 the text services API is absent. Otherwise a probe session is opened and closed
     * only to see whether one can be created.
     */
    public static boolean isAvailable(Context context) {
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        }
        boolean available;
        SpellCheckerSession newSpellCheckerSession = ((TextServicesManager) context.getSystemService("textservices")).newSpellCheckerSession(null, null, new EmptySessionListener(), true);
        if (newSpellCheckerSession != null) {
            available = true;
        } else {
            available = false;
        }
        if (available) {
            try {
                // Close failures are ignored because only successful creation matters.
                newSpellCheckerSession.close();
            } catch (Exception e) {
            }
        }
        return available;
    }
}
