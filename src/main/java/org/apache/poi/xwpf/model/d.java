package org.apache.poi.xwpf.model;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XSectionProperties;

/**
 * The sections of a document as a layout collects them: each section ends at a block (the
 * paragraph that carries its properties, or the end of the body for the last one). A block
 * belongs to the first section ending at or after it.
 */
public final class d {

    private final ArrayList<Integer> ends = new ArrayList<Integer>();
    private final ArrayList<XSectionProperties> sections = new ArrayList<XSectionProperties>();
    private int first;

    /** Starts collecting at a block; earlier sections are dropped. */
    public final void a(final int firstBlock) {
        ends.clear();
        sections.clear();
        first = firstBlock;
    }

    /** A section ends at a block. */
    public final void a(final int endBlock, final XSectionProperties section) {
        ends.add(Integer.valueOf(endBlock));
        sections.add(section);
    }

    /** The section a block belongs to, or the last one for a block past them all. */
    public final XSectionProperties b(final int block) {
        for (int i = 0; i < ends.size(); i++) {
            if (block <= ends.get(i).intValue()) {
                return sections.get(i);
            }
        }
        return sections.isEmpty() ? null : sections.get(sections.size() - 1);
    }

    /** The section of this number (0 the first). */
    public final XSectionProperties c(final int index) {
        return sections.get(index);
    }

    /** How many sections there are. */
    public final int a() {
        return sections.size();
    }

    /** The first block collected from. */
    public final int b() {
        return first;
    }
}
