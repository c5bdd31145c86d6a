package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AXESUSED (0x1046): the number of axis groups.
 */
public class g extends bM {

    public static final short SID = 0x1021;
    private final byte[] data;

    public g(byte[] data) {
        this.data = data.length >= 2 ? data : java.util.Arrays.copyOf(data, 2);
    }

    /** Whether the chart has axes. */
    public boolean a() {
        return n.b(data, 0) != 0;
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
