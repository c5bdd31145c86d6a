package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SCATTER (0x101B): a scatter or bubble chart group.
 */
public class bY extends bM {

    public static final short SID = 0x101B;
    private final byte[] data;

    public bY(byte[] data) {
        this.data = data.length >= 6 ? data : java.util.Arrays.copyOf(data, 6);
    }

    /** Bubbles. */
    public boolean b() {
        return (n.b(data, 4) & 1) != 0;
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
