package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * CHART (0x1002): the chart's place and size, in points as 16.16 fixed-point values.
 */
public class G extends bM {

    public static final short SID = 0x1002;
    private final byte[] data;

    public G(byte[] data) {
        this.data = data.length >= 16 ? data : java.util.Arrays.copyOf(data, 16);
    }

    /** Width. */
    public int a() {
        return n.c(data, 8);
    }

    /** Height. */
    public int b() {
        return n.c(data, 12);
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
