package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * TEXT (0x1025): a text's alignment and place.
 */
public class TextRecord extends DataRecord {

    public static final short SID = 0x1025;

    public TextRecord(byte[] data) {
        super(SID, data, 32);
    }

    /** Horizontal alignment. */
    public byte b() {
        return data[0];
    }

    /** Vertical alignment. */
    public byte e() {
        return data[1];
    }

    /** Left. */
    public int f() {
        return n.c(data, 8);
    }

    /** Top. */
    public int g() {
        return n.c(data, 12);
    }
}
