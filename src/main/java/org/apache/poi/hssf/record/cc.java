package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SERTOCRT (0x1045): the chart group of a series.
 */
public class cc extends bM {

    public static final short SID = 0x1045;
    private final byte[] data;

    public cc(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
    }

    /** The chart group index. */
    public short b() {
        return n.a(data, 0);
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
