package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * POS (0x104F): the place of a chart element: its corners.
 */
public class P extends bM {

    public static final short SID = 0x104F;
    private final byte[] data;

    public P(byte[] data) {
        this.data = data.length >= 20 ? data : java.util.Arrays.copyOf(data, 20);
    }

    /** Left. */
    public short b() {
        return n.a(data, 4);
    }

    /** Top. */
    public short e() {
        return n.a(data, 8);
    }

    /** Right or width. */
    public short f() {
        return n.a(data, 12);
    }

    /** Bottom or height. */
    public short g() {
        return n.a(data, 16);
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
