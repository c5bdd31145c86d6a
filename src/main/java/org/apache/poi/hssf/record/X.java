package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * DATAFORMAT (0x1006): the formatting that follows is for a data point (b()) of a series (e()); point 0xFFFF is the whole series.
 */
public class X extends DataRecord {

    public static final short SID = 0x1006;

    public X(byte[] data) {
        super(SID, data, 8);
    }

    /** The point index, -1 for the whole series. */
    public short b() {
        return n.a(data, 0);
    }

    /** The series index. */
    public short e() {
        return n.a(data, 2);
    }

    /** The series order. */
    public short f() {
        return n.a(data, 4);
    }
}
