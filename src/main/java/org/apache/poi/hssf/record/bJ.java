package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * RADARAREA (0x1040): a filled radar chart group.
 */
public class bJ extends bM {

    public static final short SID = 0x1040;
    private final byte[] data;

    public bJ(byte[] data) {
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
