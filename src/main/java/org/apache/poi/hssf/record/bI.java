package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * RADAR (0x103E): a radar chart group.
 */
public class bI extends bM {

    public static final short SID = 0x103E;
    private final byte[] data;

    public bI(byte[] data) {
        this.data = data.length >= 4 ? data : java.util.Arrays.copyOf(data, 4);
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
