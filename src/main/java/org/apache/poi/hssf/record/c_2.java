package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AREA (0x101A): an area chart group.
 */
public class c_2 extends bM {

    public static final short SID = 0x101A;
    private final byte[] data;

    public c_2(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
    }

    /** Stacked. */
    public boolean a() {
        return (n.b(data, 0) & 1) != 0;
    }

    /** Stacked to 100%. */
    public boolean b() {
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
