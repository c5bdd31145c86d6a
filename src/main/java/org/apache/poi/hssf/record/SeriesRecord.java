package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SERIES (0x1003) of a chart: the data types of its categories and values and how many of each
 * there are, then those of the bubble sizes.
 */
public final class SeriesRecord extends DataRecord {

    public static final short SID = 0x1003;

    public SeriesRecord(byte[] data) {
        super(SID, data, 12);
    }

    /** The number of values. */
    public short b() {
        return n.a(data, 6);
    }

    /** Sets the number of categories. */
    public void a(short count) {
        n.a(data, 4, count);
    }

    /** Sets the number of values. */
    public void b(short count) {
        n.a(data, 6, count);
    }
}
