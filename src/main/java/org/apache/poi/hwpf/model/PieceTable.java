package org.apache.poi.hwpf.model;

/**
 * The text of the document, all parts one after the other (main text, footnotes, headers and
 * footers, text boxes), as the piece table gives it.
 */
public final class PieceTable {

    private final StringBuilder text = new StringBuilder();

    public StringBuilder getText() {
        return text;
    }

    /** Removes all text. */
    public void c() {
        text.setLength(0);
    }
}
