package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SCATTER (0x101B): a scatter chart group.
 */
public class cp extends bM {

    public static final short SID = 0x101B;
    private final byte[] data;

    public cp(byte[] data) {
        this.data = data.length >= 6 ? data : java.util.Arrays.copyOf(data, 6);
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
