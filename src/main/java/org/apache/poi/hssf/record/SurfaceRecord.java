package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SURF (0x103F): a surface chart group.
 */
public class SurfaceRecord extends DataRecord {

    public static final short SID = 0x103F;

    public SurfaceRecord(byte[] data) {
        super(SID, data, 2);
    }
}
