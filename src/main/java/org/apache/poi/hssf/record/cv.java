package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * TICK (0x101E): the tick marks and labels of an axis.
 */
public class cv extends bM {

    public static final short SID = 0x101E;
    private final byte[] data;

    public cv(byte[] data) {
        this.data = data.length >= 30 ? data : java.util.Arrays.copyOf(data, 30);
    }

    /** Label position: 0 no labels. */
    public byte b() {
        return data[2];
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
