package com.qo.android.quickword.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;

/**
 * Every occurrence of a text in a document, letter case aside, paragraph by paragraph in reading
 * order (table cells included), and the one that is current. Next and previous go round.
 */
public final class SearchResults {

    private final String query;
    private final ArrayList<SearchMatch> matches = new ArrayList<SearchMatch>();
    private int currentMatch = -1;
    private int currentRange = -1;

    /** No results. */
    public SearchResults() {
        this.query = null;
    }

    /** Finds every occurrence of query in the document. */
    public SearchResults(final String query, final org.apache.poi.xwpf.usermodel.e document) {
        this.query = query;
        if (query == null || query.length() == 0 || document == null) {
            return;
        }
        final org.apache.poi.xwpf.usermodel.f walk = document.e(new TextPosition(0, 0));
        for (; walk.a(); walk.c()) {
            final TextPosition position = walk.f();
            final XParagraph paragraph = paragraphAt(document, position);
            if (paragraph != null) {
                final SearchMatch match = find(position, paragraph);
                if (!match.ranges.isEmpty()) {
                    matches.add(match);
                }
            }
        }
        if (!matches.isEmpty()) {
            currentMatch = 0;
            currentRange = 0;
        }
    }

    private static XParagraph paragraphAt(final org.apache.poi.xwpf.interfaces.a container, final TextPosition position) {
        org.apache.poi.xwpf.interfaces.a blocks = container;
        for (int level = 0; level < position.getDepth() - 1; level++) {
            final XPOIBlock block = blocks.a(position.getItemIdx(level));
            blocks = ((XTable) block).getCell(position.getRowIdx(level), position.getCellIdx(level));
        }
        final XPOIBlock block = blocks.a(position.getLastItemIdx());
        return block instanceof XParagraph ? (XParagraph) block : null;
    }

    private SearchMatch find(final TextPosition position, final XParagraph paragraph) {
        final SearchMatch match = new SearchMatch(new TextPosition(position, 0));
        final String text = paragraph.p().toLowerCase(Locale.ROOT);
        final String needle = query.toLowerCase(Locale.ROOT);
        for (int at = text.indexOf(needle); at >= 0; at = text.indexOf(needle, at + needle.length())) {
            match.ranges.add(new MatchRange(at, at + needle.length()));
        }
        return match;
    }

    /**
     * True when the search found nothing: the search and replace tasks search again, or report
     * that there is no match, when it holds.
     */
    public final boolean isEmpty() {
        return matches.isEmpty();
    }

    public final void clear() {
        matches.clear();
        currentMatch = -1;
        currentRange = -1;
    }

    public final List<SearchMatch> matches() {
        return matches;
    }

    /** The matches in a block of the body (a paragraph, or all the cells of a table). */
    public final List<SearchMatch> getMatches(final int block) {
        final ArrayList<SearchMatch> inBlock = new ArrayList<SearchMatch>();
        for (final SearchMatch match : matches) {
            if (match.page.getItemIdx(0) == block) {
                inBlock.add(match);
            }
        }
        return inBlock;
    }

    public final SearchMatch currentMatch() {
        return currentMatch >= 0 ? matches.get(currentMatch) : null;
    }

    public final int currentRangeIndex() {
        return currentRange;
    }

    public final boolean isCurrentMatch(final SearchMatch match) {
        return currentMatch >= 0 && matches.get(currentMatch) == match;
    }

    public final boolean isCurrentRange(final int range) {
        return range == currentRange;
    }

    /** Where the current occurrence starts, or null without results. */
    public final TextPosition current() {
        final SearchMatch match = currentMatch();
        return match != null ? toTextPosition(match, match.ranges.get(currentRange).start) : null;
    }

    public static TextPosition toTextPosition(final SearchMatch match, final int offset) {
        return new TextPosition(match.page, offset);
    }

    /** Makes the next occurrence current, going round to the first after the last. */
    public final void next() {
        if (matches.isEmpty()) {
            return;
        }
        if (++currentRange >= matches.get(currentMatch).ranges.size()) {
            currentMatch = (currentMatch + 1) % matches.size();
            currentRange = 0;
        }
    }

    /** Makes the previous occurrence current, going round to the last before the first. */
    public final void previous() {
        if (matches.isEmpty()) {
            return;
        }
        if (--currentRange < 0) {
            currentMatch = (currentMatch + matches.size() - 1) % matches.size();
            currentRange = matches.get(currentMatch).ranges.size() - 1;
        }
    }

    /** Makes the first occurrence at or after a position current, or the first of all. */
    public final void searchFrom(final TextPosition position) {
        if (matches.isEmpty()) {
            return;
        }
        currentMatch = 0;
        currentRange = 0;
        for (int m = 0; m < matches.size(); m++) {
            final SearchMatch match = matches.get(m);
            for (int r = 0; r < match.ranges.size(); r++) {
                if (TextPosition.COMPARATOR.compare(toTextPosition(match, match.ranges.get(r).start), position) >= 0) {
                    currentMatch = m;
                    currentRange = r;
                    return;
                }
            }
        }
    }

    /**
     * Finds the occurrences of the current match's paragraph again after it was changed (such as
     * by a replacement). The current occurrence becomes the one now at the same place in the
     * paragraph, or the first of the next match.
     */
    public final void updateParagraph(final XParagraph paragraph) {
        final SearchMatch old = currentMatch();
        if (old == null || paragraph == null) {
            return;
        }
        final SearchMatch found = find(old.page, paragraph);
        if (found.ranges.isEmpty()) {
            matches.remove(currentMatch);
            if (matches.isEmpty()) {
                clear();
                return;
            }
            currentMatch %= matches.size();
            currentRange = 0;
        } else {
            matches.set(currentMatch, found);
            if (currentRange >= found.ranges.size()) {
                currentMatch = (currentMatch + 1) % matches.size();
                currentRange = 0;
            }
        }
    }
}
