package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * OBJ (0x5D): the object data of a drawing object of a sheet.
 */
public class bm extends bM {

    public static final short SID = 0x5D;
    private final byte[] data;

    public bm(byte[] data) {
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
