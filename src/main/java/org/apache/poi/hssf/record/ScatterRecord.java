package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SCATTER (0x101B): a scatter or bubble chart group.
 */
public class ScatterRecord extends DataRecord {

    public static final short SID = 0x101B;

    public ScatterRecord(byte[] data) {
        super(SID, data, 6);
    }

    /** Bubbles. */
    public boolean b() {
        return (n.b(data, 4) & 1) != 0;
    }
}
