package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AXIS (0x101D): an axis: a() 0 category, 1 value, 2 series.
 */
public class h extends DataRecord {

    public static final short SID = 0x101D;

    public h(byte[] data) {
        super(SID, data, 18);
    }

    /** The kind of axis. */
    public short a() {
        return n.a(data, 0);
    }
}
