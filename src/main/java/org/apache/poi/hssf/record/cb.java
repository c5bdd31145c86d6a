package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SHTPROPS (0x1044): the chart sheet's options, such as how blank cells are plotted.
 */
public class cb extends bM {

    public static final short SID = 0x1044;
    private final byte[] data;

    public cb(byte[] data) {
        this.data = data.length >= 4 ? data : java.util.Arrays.copyOf(data, 4);
    }

    /** Blank cells are plotted as zero. */
    public boolean b() {
        return data[2] == 1;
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
