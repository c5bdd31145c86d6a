package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * CHART (0x1002): the chart's place and size, in points as 16.16 fixed-point values.
 */
public class G extends DataRecord {

    public static final short SID = 0x1002;

    public G(byte[] data) {
        super(SID, data, 16);
    }

    /** Width. */
    public int a() {
        return n.c(data, 8);
    }

    /** Height. */
    public int b() {
        return n.c(data, 12);
    }
}
