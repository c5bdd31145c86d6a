package com.qo.android.quickword.search;

/**
 * Where one occurrence of the searched text lies in its paragraph: from start (inclusive) to end
 * (exclusive), as offsets into the paragraph's text.
 */
public final class MatchRange {
    public final int start;
    public final int end;

    public MatchRange(final int start, final int end) {
        this.start = start;
        this.end = end;
    }
}
