package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * STARTBLOCK (0x0852): opens a block of chart records of an object kind.
 */
public class j extends DataRecord {

    public static final short SID = 0x852;

    public j(byte[] data) {
        super(SID, data, 12);
    }

    /** The object kind. */
    public short a() {
        return n.a(data, 4);
    }
}
