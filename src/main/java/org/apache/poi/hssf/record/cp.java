package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SURF (0x103F): a surface chart group.
 */
public class cp extends bM {

    public static final short SID = 0x103F;
    private final byte[] data;

    public cp(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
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
