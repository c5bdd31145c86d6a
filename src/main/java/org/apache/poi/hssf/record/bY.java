package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * RADAR (0x103E): a radar chart group.
 */
public class bY extends bM {

    public static final short SID = 0x103E;
    private final byte[] data;

    public bY(byte[] data) {
        this.data = data.length >= 4 ? data : java.util.Arrays.copyOf(data, 4);
    }

    /** Category labels shown. */
    public boolean b() {
        return (n.b(data, 0) & 1) != 0;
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
