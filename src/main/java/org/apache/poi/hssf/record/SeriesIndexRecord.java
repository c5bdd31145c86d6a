package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SIINDEX (0x1065): the kind of the cached values of a chart that follow it: 1 values,
 * 2 categories, 3 bubble sizes.
 */
public final class SeriesIndexRecord extends DataRecord implements CachedSeriesValue {

    public static final short SID = 0x1065;

    public SeriesIndexRecord(byte[] data) {
        super(SID, data, 2);
    }

    /** The kind of values. */
    public short b() {
        return n.a(data, 0);
    }
}
