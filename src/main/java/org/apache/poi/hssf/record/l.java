package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * BAR (0x1017): a bar or column chart group.
 */
public class l extends bM {

    public static final short SID = 0x1017;
    private final byte[] data;

    public l(byte[] data) {
        this.data = data.length >= 6 ? data : java.util.Arrays.copyOf(data, 6);
    }

    /** Overlap of bars in percent. */
    public short a() {
        return n.a(data, 0);
    }

    /** Gap between bar groups in percent. */
    public short b() {
        return n.a(data, 2);
    }

    /** Horizontal bars. */
    public boolean e() {
        return (n.b(data, 4) & 1) != 0;
    }

    /** Stacked. */
    public boolean f() {
        return (n.b(data, 4) & 2) != 0;
    }

    /** Stacked to 100%. */
    public boolean g() {
        return (n.b(data, 4) & 4) != 0;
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
