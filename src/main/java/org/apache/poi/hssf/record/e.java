package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AXISPARENT (0x1041): an axis group: 0 primary, 1 secondary.
 */
public class e extends bM {

    public static final short SID = 0x1041;
    private final byte[] data;

    public e(byte[] data) {
        this.data = data.length >= 18 ? data : java.util.Arrays.copyOf(data, 18);
    }

    /** The axis group. */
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
