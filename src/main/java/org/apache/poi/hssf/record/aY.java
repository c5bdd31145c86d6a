package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * LINE (0x1018): a line chart group.
 */
public class aY extends bM {

    public static final short SID = 0x1018;
    private final byte[] data;

    public aY(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
    }

    /** Stacked. */
    public boolean b() {
        return (n.b(data, 0) & 1) != 0;
    }

    /** Stacked to 100%. */
    public boolean e() {
        return (n.b(data, 0) & 2) != 0;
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
