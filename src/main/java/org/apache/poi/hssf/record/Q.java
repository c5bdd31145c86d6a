package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * CHART3D (0x103A): the 3-D options of a chart group.
 */
public class Q extends DataRecord {

    public static final short SID = 0x103A;

    public Q(byte[] data) {
        super(SID, data, 14);
    }

    /** 1 when the chart is drawn in perspective. */
    public short b() {
        return (short) (n.b(data, 12) & 1);
    }
}
