/*
 * Splits text into user-perceived characters with a locale character BreakIterator and returns
 * [start, end) ranges through makeRange. setText must run before either boundary method, since
 * both read the text and the iterator. getInstance hands out one shared object, so text set by one
 * caller replaces another's.
 */
package com.google.android.apps.accessibility;

import java.text.BreakIterator;
import java.util.Locale;

class CharacterSegmenter
    extends TextSegmenter {

    private static CharacterSegmenter instance;
    private static Locale instanceLocale;
    protected BreakIterator iterator;

    public static CharacterSegmenter getInstance(Locale locale) {
        // There is one shared instance, made again when the locale changes.
        if (instance == null || !locale.equals(instanceLocale)) {
            instance = new CharacterSegmenter(locale);
            instanceLocale = locale;
        }
        return instance;
    }

    /**
     * Non-private constructor that forwards to the private one, so WordSegmenter can call it.
     */
    CharacterSegmenter(Locale locale, byte b) {
        this(locale);
    }

    /**
     * Called from the constructor, so a subclass override decides which iterator gets built.
     */
    protected void createIterator(Locale locale) {
        iterator = BreakIterator.getCharacterInstance(locale);
    }

    private CharacterSegmenter(Locale locale) {
        createIterator(locale);
    }

    @Override
    public final void setText(String str) {
        super.setText(str);
        this.iterator.setText(str);
    }

    @Override
    public int[] nextBoundary(int offset) {
        // Example: on "ab", offset 0 is a boundary and following gives 1, so the result is [0,1];
        // an offset at or past the end gives null.
        int length = text.length();
        if (length <= 0 || offset >= length) {
            return null;
        }
        if (offset < 0) {
            offset = 0;
        }
        int boundary = offset;
        // An offset that is not a boundary advances to the next one; -1 means no boundary is left.
        while (boundary != -1) {
            if (iterator.isBoundary(boundary)) {
                int following = iterator.following(boundary);
                return following == -1 ? null : makeRange(boundary, following);
            }
            boundary = iterator.following(boundary);
        }
        return null;
    }

    @Override
    public int[] previousBoundary(int offset) {
        int length = text.length();
        if (length <= 0 || offset <= 0) {
            return null;
        }
        // Example: on "ab", offset 2 gives preceding 1, so the result is [1,2]; offsets above the
        // length are clamped to it first.
        if (offset > length) {
            offset = length;
        }
        int boundary = offset;
        while (boundary != -1) {
            if (iterator.isBoundary(boundary)) {
                length = iterator.preceding(boundary);
                return length == -1 ? null : makeRange(length, boundary);
            }
            boundary = iterator.preceding(boundary);
        }
        return null;
    }
}
