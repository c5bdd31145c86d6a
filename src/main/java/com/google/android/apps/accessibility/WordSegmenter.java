/*
 * Finds words, taken as runs of letters or digits: a locale word BreakIterator steps between
 * candidate positions, and the is-word checks decide which positions may start or end a range. It
 * inherits setText, which also resets the iterator, and keeps its own per-locale instance apart
 * from CharacterSegmenter's.
 */
package com.google.android.apps.accessibility;

import java.text.BreakIterator;
import java.util.Locale;

final class WordSegmenter
    extends CharacterSegmenter {

    private static WordSegmenter instance;
    private static Locale instanceLocale;

    public static WordSegmenter getWordInstance(Locale locale) {
        if (instance == null || !locale.equals(instanceLocale)) {
            instance = new WordSegmenter(locale);
            instanceLocale = locale;
        }
        return instance;
    }

    private WordSegmenter(Locale locale) {
        super(locale, (byte) 0);
    }

    /**
     * Runs inside the CharacterSegmenter constructor, before this class's constructor body; it
     * touches no WordSegmenter fields, so that order works.
     */
    @Override
    protected final void createIterator(Locale locale) {
        iterator = BreakIterator.getWordInstance(locale);
    }

    @Override
    public final int[] nextBoundary(int offset) {
        if (text.length() <= 0 || offset >= text.length()) {
            return null;
        }
        if (offset < 0) {
            offset = 0;
        }
        int boundary = offset;
        while (boundary != -1) {
            // Any word character is accepted, even mid-word, so "hello" from 2 gives [2,5].
            // Example: "hi, there" from 2 skips ',' and ' ' and returns [4,9]; if the next
            // boundary is not a word end, the result is null rather than a further search.
            if (isWordChar(boundary) || isWordStart(boundary)) {
                int end = iterator.following(boundary);
                return (end == -1 || !isWordEnd(end)) ? null : makeRange(boundary, end);
            } else {
                boundary = iterator.following(boundary);
            }
        }
        return null;
    }

    @Override
    public final int[] previousBoundary(int offset) {
        int len = text.length();
        if (len <= 0 || offset <= 0) {
            return null;
        }
        if (offset > len) {
            offset = len;
        }
        int boundary = offset;
        while (boundary != -1) {
            // Example: "hi, there" from 4 steps back past ' ' and ',' to 2, and preceding gives 0,
            // so the result is [0,2]. At boundary 0 there is no preceding boundary, so null is
            // returned.
            if (boundary <= 0 || isWordChar(boundary - 1) || isWordEnd(boundary)) {
                int start = this.iterator.preceding(boundary);
                return (start == -1 || !isWordStart(start)) ? null : makeRange(start, boundary);
            } else {
                boundary = iterator.preceding(boundary);
            }
        }
        return null;
    }

    private boolean isWordStart(int offset) {
        return isWordChar(offset) && (offset == 0 || !isWordChar(offset - 1));
    }

    private boolean isWordEnd(int offset) {
        return offset > 0 && isWordChar(offset - 1) && (offset == text.length() || !isWordChar(offset));
    }

    /**
     * Out-of-range offsets count as non-word, so the start and end checks need no bounds tests of
     * their own.
     */
    private boolean isWordChar(int offset) {
        return (offset < 0 || offset >= text.length()) ? false : Character.isLetterOrDigit(text.codePointAt(offset));
    }
}
