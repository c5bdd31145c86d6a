package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * CHART3D (0x103A): the 3-D options of a chart group.
 */
public class Q extends bM {

    public static final short SID = 0x103A;
    private final byte[] data;

    public Q(byte[] data) {
        this.data = data.length >= 14 ? data : java.util.Arrays.copyOf(data, 14);
    }

    /** 1 when the chart is drawn in perspective. */
    public short b() {
        return (short) (n.b(data, 12) & 1);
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
