package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * CHARTFORMAT (0x1014): a chart group's options.
 */
public class H extends DataRecord {

    public static final short SID = 0x1014;

    public H(byte[] data) {
        super(SID, data, 20);
    }
}
