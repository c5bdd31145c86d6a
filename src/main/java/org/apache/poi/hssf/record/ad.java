package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * DIMENSIONS (0x200): the used range of a sheet, or of a chart's cached series data, which the SIINDEX blocks follow.
 */
public class ad extends bM {

    public static final short SID = 0x200;
    private final byte[] data;

    public ad(byte[] data) {
        this.data = data.length >= 14 ? data : java.util.Arrays.copyOf(data, 14);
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
