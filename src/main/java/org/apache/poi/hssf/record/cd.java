package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SIINDEX (0x1065): the kind of the cached values of a chart that follow it: 1 values,
 * 2 categories, 3 bubble sizes.
 */
public final class cd extends bM implements bL {

    public static final short SID = 0x1065;
    private final byte[] data;

    public cd(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
    }

    /** The kind of values. */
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
