package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * OBJECTLINK (0x1027): what the text before it belongs to: 1 chart title, 2 value axis, 3 category axis, 4 data point.
 */
public class bn extends bM {

    public static final short SID = 0x1027;
    private final byte[] data;

    public bn(byte[] data) {
        this.data = data.length >= 6 ? data : java.util.Arrays.copyOf(data, 6);
    }

    /** The kind of object. */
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
