package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AXISPARENT (0x1041): an axis group: 0 primary, 1 secondary.
 */
public class e extends DataRecord {

    public static final short SID = 0x1041;

    public e(byte[] data) {
        super(SID, data, 18);
    }

    /** The axis group. */
    public short a() {
        return n.a(data, 0);
    }
}
