package org.apache.poi.hssf.usermodel;

/**
 * A shape with text (a text box): its text with formatting runs, and its alignments.
 */
public class L extends K {
    private C text = new C("");
    private short horizontal = 1;
    private short vertical = 1;

    L(G parent, c anchor) {
        super(parent, anchor);
        this.e = 6;
        this.d = this;
    }

    /** The text. */
    public final C J() {
        return text;
    }

    /** Sets the text. */
    public void a(C value) {
        text = value;
    }

    @Override
    public final short f() {
        return horizontal;
    }

    @Override
    public final short g() {
        return vertical;
    }

    /** Sets the horizontal and vertical text alignment. */
    public final void a(short horizontalAlignment, short verticalAlignment) {
        horizontal = horizontalAlignment;
        vertical = verticalAlignment;
    }
}
