package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * BAR (0x1017): a bar or column chart group.
 */
public class l extends DataRecord {

    public static final short SID = 0x1017;

    public l(byte[] data) {
        super(SID, data, 6);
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
}
