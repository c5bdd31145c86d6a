package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SERTOCRT (0x1045): the chart group of a series.
 */
public class SeriesToChartGroupRecord extends DataRecord {

    public static final short SID = 0x1045;

    public SeriesToChartGroupRecord(byte[] data) {
        super(SID, data, 2);
    }

    /** The chart group index. */
    public short b() {
        return n.a(data, 0);
    }
}
