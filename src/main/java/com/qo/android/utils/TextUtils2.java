package com.qo.android.utils;

import java.text.StringCharacterIterator;

public final class TextUtils2 {
    public static final int[] EMPTY_INTS = new int[0];
    public static final CharSeparator DEFAULT_SEPARATOR = new NonAlphanumericSeparator();
    static {
        new Object();
    }

    public static String escapeRegex(String regex) {
        StringBuilder sb = new StringBuilder();
        StringCharacterIterator it = new StringCharacterIterator(regex);
        for (char c = it.current(); c != '\uffff'; c = it.next()) {
            if (c == '.' || c == '\\' || c == '?' || c == '*' || c == '+' || c == '&' || c == ':' || c == '{' || c == '}' || c == '[' || c == ']' || c == '(' || c == ')' || c == '^' || c == '$' || c == '|') {
                sb.append("\\");
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static boolean isSeparator(char c) {
        return c == ' ' || c == '.' || c == ',' || c == ';' || c == ':' || c == '\n' || c == '\r' || c == '\t' || c == '\u0001';
    }

    public static String replaceSeparators(String line, CharSeparator separator, char c) {
        char[] ds = null;
        int i = 0;
        while (i < line.length()) {
            if (separator.isSeparator(line.charAt(i))) {
                if (ds == null) {
                    ds = line.toCharArray();
                }
                ds[i] = c;
            }
            i++;
        }
        return ds != null ? String.valueOf(ds) : line;
    }

    public static int[] wordRangeAfter(CharSequence s, int startIndex) {
        int[] ia = EMPTY_INTS;
        int length = 0;
        int i = startIndex;
        while (i < s.length()) {
            boolean isSep = isSeparator(s.charAt(i));
            if (isSep && length > 0) {
                break;
            }
            if (!isSep) {
                length++;
            }
            i++;
        }
        if (length == 0) {
            return ia;
        }
        int start = i - length;
        ia = new int[]{start, i};
        for (int j = start; j >= 0 && !isSeparator(s.charAt(j)); j--) {
            ia[0] = j;
        }
        return ia;
    }

    public static int[] wordRangeBefore(CharSequence s, int startIndex) {
        int[] ia = new int[2];
        int length = 0;
        int i = startIndex - 1;
        while (i >= 0) {
            boolean isSep = isSeparator(s.charAt(i));
            if (!isSep) {
                length++;
                ia[0] = i;
            }
            if (isSep && length > 0) {
                break;
            }
            i--;
        }
        if (length == 0) {
            return EMPTY_INTS;
        }
        // Extend the word forward to its end.
        for (i = ia[0] + 1; i < s.length() && !isSeparator(s.charAt(i)); i++) {
        }
        ia[1] = i;
        return ia;
    }
}
