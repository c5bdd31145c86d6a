package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * STARTBLOCK (0x0852): opens a block of chart records of an object kind.
 */
public class j extends bM {

    public static final short SID = 0x852;
    private final byte[] data;

    public j(byte[] data) {
        this.data = data.length >= 12 ? data : java.util.Arrays.copyOf(data, 12);
    }

    /** The object kind. */
    public short a() {
        return n.a(data, 4);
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
