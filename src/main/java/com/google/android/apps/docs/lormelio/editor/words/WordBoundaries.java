/*
 * Finds word edges in a char sequence, where a word is any run of non-whitespace. Example:
 * lastWordStart("foo bar  ") is 4, the index of "bar", and firstWordEnd("  foo bar") is 5, just
 * after "foo".
 */
package com.google.android.apps.docs.lormelio.editor.words;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WordBoundaries {
    /**
     * The greedy first group takes all it can, so group 2 is the last word; empty or
     * all-whitespace text doesn't match.
     */
    private static final Pattern LAST_WORD_PATTERN = Pattern.compile("(.*\\s)?(\\S+)\\s*", Pattern.DOTALL);
    private static final Pattern FIRST_WORD_PATTERN = Pattern.compile("\\s*(\\S+)(\\s.*)?", Pattern.DOTALL);

    public static int lastWordStart(CharSequence text) {
        Matcher matcher = LAST_WORD_PATTERN.matcher(text);
        if (matcher.matches()) {
            return matcher.start(2);
        } else {
            return 0;
        }
    }

    public static int firstWordEnd(CharSequence text) {
        Matcher matcher = FIRST_WORD_PATTERN.matcher(text);
        if (matcher.matches()) {
            return matcher.end(1);
        } else {
            return text.length();
        }
    }
}
