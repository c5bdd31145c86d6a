package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * RADARAREA (0x1040): a filled radar chart group.
 */
public class RadarAreaRecord extends DataRecord {

    public static final short SID = 0x1040;

    public RadarAreaRecord(byte[] data) {
        super(SID, data, 4);
    }
}
