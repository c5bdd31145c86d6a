package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * DIMENSIONS (0x200): the used range of a sheet, or of a chart's cached series data, which the SIINDEX blocks follow.
 */
public class DimensionsRecord extends DataRecord {

    public static final short SID = 0x200;

    public DimensionsRecord(byte[] data) {
        super(SID, data, 14);
    }
}
