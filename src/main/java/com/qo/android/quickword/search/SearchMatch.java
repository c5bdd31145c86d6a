package com.qo.android.quickword.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * The occurrences of the searched text in one paragraph: the paragraph's position (page) and
 * the ranges in its text, in order.
 */
public final class SearchMatch {
    public final TextPosition page;
    public final List<MatchRange> ranges = new ArrayList<MatchRange>();

    public SearchMatch(final TextPosition page) {
        this.page = page;
    }
}
