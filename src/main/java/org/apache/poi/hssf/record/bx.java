package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * PIE (0x1019): a pie or doughnut chart group.
 */
public class bx extends DataRecord {

    public static final short SID = 0x1019;

    public bx(byte[] data) {
        super(SID, data, 6);
    }

    /** Angle of the first slice. */
    public short b() {
        return n.a(data, 0);
    }

    /** Doughnut hole size in percent; 0 for a pie. */
    public short e() {
        return n.a(data, 2);
    }
}
