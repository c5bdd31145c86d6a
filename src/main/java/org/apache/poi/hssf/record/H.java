package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * CHARTFORMAT (0x1014): a chart group's options.
 */
public class H extends bM {

    public static final short SID = 0x1014;
    private final byte[] data;

    public H(byte[] data) {
        this.data = data.length >= 20 ? data : java.util.Arrays.copyOf(data, 20);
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
