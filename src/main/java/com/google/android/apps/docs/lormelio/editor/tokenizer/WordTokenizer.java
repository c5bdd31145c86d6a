/*
 * Splits a string into words one at a time: the constructor loads the first word, advance moves to
 * the next, and currentToken and currentPosition report the current one, throwing once the text
 * runs out. Example: "Hi, it's" yields "Hi" at 0, then "it's" at 4, then no token.
 */
package com.google.android.apps.docs.lormelio.editor.tokenizer;

import java.util.NoSuchElementException;

public final class WordTokenizer {
    private final String text;
    private String token = null;
    private int position = 0;

    public WordTokenizer(String text) {
        this.text = text;
        advance();
    }

    public final boolean hasToken() {
        return token != null;
    }

    public final void advance() {
        int len = text.length();
        // The search resumes just past the current word; once the end is reached, token is null
        // and position equals the length, so further calls stay at the end.
        int begin = position + ((token == null) ? 0 : token.length());

        while (begin < len && !isWordChar(text.charAt(begin))) {
            ++begin;
        }
        int end = begin;
        while (end < len && isWordChar(text.charAt(end))) {
            ++end;
        }
        // A begin before the end always sits on a word character, so each token has at least one
        // character and every call makes progress.
        token = begin < len ? text.substring(begin, end) : null;
        position = begin;
    }

    public final String currentToken() {
        if (token == null) throw new NoSuchElementException();
        return token;
    }

    public final int currentPosition() {
        if (token == null) throw new NoSuchElementException();
        return position;
    }

    // Words are made of letters, digits and apostrophes
    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '\'';
    }
}
