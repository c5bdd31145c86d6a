package org.apache.poi.hssf.usermodel;

/**
 * A plain shape of a sheet's drawing: its kind (e: 1 line, 2 rectangle, 3 oval, ...) and its
 * anchor.
 */
public class K extends G {
    protected int e;
    /** The shape's drawing container in the file, or null for a shape made here. */
    org.apache.poi.ddf.EscherContainerRecord container;

    K(G parent, c anchor) {
        super(parent, anchor);
    }

    @Override
    public int e() {
        return e;
    }

    /** Sets the kind of shape. */
    public final void c_(int kind) {
        e = kind;
    }

    /** 1 when the shape is filled (fill flags 0x1BF of the file), 0 when it is not. */
    int filled = 1;
    /** 1 when the shape has an outline (line flags 0x1FF of the file), 0 when it has none. */
    int lined = 1;

    public final int C() {
        return filled;
    }

    public final int G() {
        return lined;
    }

    @Override
    public short f() {
        return 1;
    }

    @Override
    public short g() {
        return 2;
    }
}
