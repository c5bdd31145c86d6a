package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * TICK (0x101E): the tick marks and labels of an axis.
 */
public class TickRecord extends DataRecord {

    public static final short SID = 0x101E;

    public TickRecord(byte[] data) {
        super(SID, data, 30);
    }

    /** Label position: 0 no labels. */
    public byte b() {
        return data[2];
    }
}
