package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * BOPPOP (0x1061): a pie of pie or bar of pie chart group.
 */
public class q extends DataRecord {

    public static final short SID = 0x1061;

    public q(byte[] data) {
        super(SID, data, 22);
    }

    /** 1 pie of pie, 2 bar of pie. */
    public byte a() {
        return data[0];
    }

    /** Split chosen automatically. */
    public boolean b() {
        return (n.b(data, 1) & 1) != 0;
    }

    /** Split type. */
    public int e() {
        return n.b(data, 2);
    }

    /** Split position as a count of slices. */
    public int f() {
        return n.b(data, 4);
    }

    /** Split position in percent. */
    public int g() {
        return n.b(data, 6);
    }

    /** Gap between the pies. */
    public int h() {
        return n.b(data, 10);
    }

    /** Second pie size in percent. */
    public int i() {
        return n.b(data, 8);
    }

    /** The split value. */
    public double j() {
        return Double.longBitsToDouble((n.c(data, 12) & 0xFFFFFFFFL) | ((long) n.c(data, 16) << 32));
    }
}
