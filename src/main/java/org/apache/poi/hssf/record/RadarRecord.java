package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * RADAR (0x103E): a radar chart group.
 */
public class RadarRecord extends DataRecord {

    public static final short SID = 0x103E;

    public RadarRecord(byte[] data) {
        super(SID, data, 4);
    }
}
