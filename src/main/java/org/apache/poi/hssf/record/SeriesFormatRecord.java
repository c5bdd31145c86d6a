package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SERFMT (0x105D): options of a series: smoothed line, 3-D bubbles, shadow.
 */
public class SeriesFormatRecord extends DataRecord {

    public static final short SID = 0x105D;

    public SeriesFormatRecord(byte[] data) {
        super(SID, data, 2);
    }

    /** Options: bit 0 smoothed line, bit 1 bubbles in 3-D, bit 2 shadow. */
    public int b() {
        return n.b(data, 0);
    }
}
