package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * PLOTAREA (0x1035): starts the plot area's formatting.
 */
public class by extends bM {

    public static final short SID = 0x1035;
    private final byte[] data;

    public by(byte[] data) {
        this.data = data.length >= 0 ? data : java.util.Arrays.copyOf(data, 0);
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
