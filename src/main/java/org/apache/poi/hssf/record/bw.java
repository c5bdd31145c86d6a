package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * PIEFORMAT (0x100B): how far a pie slice stands out, in percent.
 */
public class bw extends bM {

    public static final short SID = 0x100B;
    private final byte[] data;

    public bw(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
    }

    /** The distance in percent. */
    public short b() {
        return n.a(data, 0);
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
