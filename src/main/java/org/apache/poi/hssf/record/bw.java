package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * PIEFORMAT (0x100B): how far a pie slice stands out, in percent.
 */
public class bw extends DataRecord {

    public static final short SID = 0x100B;

    public bw(byte[] data) {
        super(SID, data, 2);
    }

    /** The distance in percent. */
    public short b() {
        return n.a(data, 0);
    }
}
