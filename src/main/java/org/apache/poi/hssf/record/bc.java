package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SERFMT (0x105D): options of a series: smoothed line, 3-D bubbles, shadow.
 */
public class bc extends bM {

    public static final short SID = 0x105D;
    private final byte[] data;

    public bc(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
    }

    /** Options: bit 0 smoothed line, bit 1 bubbles in 3-D, bit 2 shadow. */
    public int b() {
        return n.b(data, 0);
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
