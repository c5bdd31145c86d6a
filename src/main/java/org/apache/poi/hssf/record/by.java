package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * PLOTAREA (0x1035): starts the plot area's formatting.
 */
public class by extends DataRecord {

    public static final short SID = 0x1035;

    public by(byte[] data) {
        super(SID, data, 0);
    }
}
