package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AREA (0x101A): an area chart group.
 */
public class c_2 extends DataRecord {

    public static final short SID = 0x101A;

    public c_2(byte[] data) {
        super(SID, data, 2);
    }

    /** Stacked. */
    public boolean a() {
        return (n.b(data, 0) & 1) != 0;
    }

    /** Stacked to 100%. */
    public boolean b() {
        return (n.b(data, 0) & 2) != 0;
    }
}
