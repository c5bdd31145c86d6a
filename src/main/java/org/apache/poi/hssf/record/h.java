package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AXIS (0x101D): an axis: a() 0 category, 1 value, 2 series.
 */
public class h extends bM {

    public static final short SID = 0x101D;
    private final byte[] data;

    public h(byte[] data) {
        this.data = data.length >= 18 ? data : java.util.Arrays.copyOf(data, 18);
    }

    /** The kind of axis. */
    public short a() {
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
