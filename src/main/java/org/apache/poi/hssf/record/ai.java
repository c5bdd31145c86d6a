package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * ENDBLOCK (0x0853): closes a block opened by STARTBLOCK.
 */
public class ai extends bM {

    public static final short SID = 0x853;
    private final byte[] data;

    public ai(byte[] data) {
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
