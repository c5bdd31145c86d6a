/*
 * Splits text into lines on '\n' without a locale, returning ranges that never include newline
 * characters; one shared instance serves all callers.
 */
package com.google.android.apps.accessibility;

final class LineSegmenter
    extends TextSegmenter {

    private static LineSegmenter instance;

    public static LineSegmenter getInstance() {
        if (instance == null) {
            instance = new LineSegmenter();
        }
        return instance;
    }

    @Override
    public final int[] nextBoundary(int offset) {
        int len = text.length();
        if (len <= 0 || offset >= len) {
            return null;
        }
        if (offset < 0) {
            offset = 0;
        }
        // A newline is never a line start, so this skips every newline at the offset: in
        // "ab\n\ncd" offset 2 moves to 4 and the result is [4,6].
        while (offset < len && text.charAt(offset) == '\n' && !isLineStart(offset)) {
            offset++;
        }
        if (offset >= len) {
            return null;
        }
        int end = offset + 1;
        while (end < len && !isLineEnd(end)) {
            end++;
        }
        return makeRange(offset, end);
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
        // Likewise steps back over newlines: in "ab\n\ncd" offset 4 moves to 2, start walks back
        // to 0, and the result is [0,2].
        while (offset > 0 && text.charAt(offset - 1) == '\n' && !isLineEnd(offset)) {
            offset--;
        }
        if (offset <= 0) {
            return null;
        }
        int start = offset - 1;
        while (start > 0 && !isLineStart(start)) {
            start--;
        }
        return makeRange(start, offset);
    }

    private boolean isLineStart(int offset) {
        return text.charAt(offset) != '\n' && (offset == 0 || text.charAt(offset - 1) == '\n');
    }

    private boolean isLineEnd(int offset) {
        return offset > 0 && text.charAt(offset - 1) != '\n' && (offset == text.length() || text.charAt(offset) == '\n');
    }
}
