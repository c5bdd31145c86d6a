package org.apache.poi.xwpf.usermodel;

import java.util.ArrayList;

import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * Walks the paragraphs of a document in reading order, into table cells and nested tables, one
 * position (at the paragraph's start) a step, forward (b, c) and backward (d, e).
 */
public final class f {

    private final ArrayList<TextPosition> positions = new ArrayList<TextPosition>();
    private int index;

    /** Starts at the first paragraph at or after the given position. */
    public f(final org.apache.poi.xwpf.interfaces.a container, final TextPosition start) {
        collect(container, positions);
        index = 0;
        while (index < positions.size() && TextPosition.COMPARATOR.compare(positions.get(index), start) < 0
                && !sameParagraph(positions.get(index), start)) {
            index++;
        }
    }

    private static boolean sameParagraph(final TextPosition a, final TextPosition b) {
        if (a.getDepth() != b.getDepth()) {
            return false;
        }
        for (int level = 0; level < a.getDepth(); level++) {
            if (a.getItemIdx(level) != b.getItemIdx(level) || a.getRowIdx(level) != b.getRowIdx(level)
                    || a.getCellIdx(level) != b.getCellIdx(level)) {
                return false;
            }
        }
        return true;
    }

    private static void collect(final org.apache.poi.xwpf.interfaces.a container, final ArrayList<TextPosition> out) {
        for (int i = 0; i < container.a(); i++) {
            final XPOIBlock block = container.a(i);
            if (block instanceof XParagraph) {
                out.add(new TextPosition(i, 0));
            } else if (block instanceof XTable) {
                final XTable table = (XTable) block;
                for (int row = 0; row < table.getRowCount(); row++) {
                    for (int cell = 0; cell < table.getCellCount(row); cell++) {
                        final ArrayList<TextPosition> inner = new ArrayList<TextPosition>();
                        collect(table.getCell(row, cell), inner);
                        for (final TextPosition position : inner) {
                            out.add(new TextPosition(i, row, cell, position));
                        }
                    }
                }
            }
        }
    }

    /** Whether the walk stands on a paragraph. */
    public final boolean a() {
        return index >= 0 && index < positions.size();
    }

    /** Whether there is a paragraph after this one. */
    public final boolean b() {
        return index + 1 < positions.size();
    }

    /** Steps to the next paragraph. */
    public final void c() {
        index++;
    }

    /** Whether there is a paragraph before this one. */
    public final boolean d() {
        return index > 0 && index <= positions.size();
    }

    /** Steps to the previous paragraph. */
    public final void e() {
        index--;
    }

    /** The position of the paragraph the walk stands on, or null past either end. */
    public final TextPosition f() {
        return a() ? positions.get(index) : null;
    }
}
