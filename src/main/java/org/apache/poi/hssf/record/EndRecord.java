package org.apache.poi.hssf.record;

/** END (0x1034): closes the block of chart records that the last BEGIN opened. */
public final class EndRecord extends DataRecord {

    public static final short SID = 0x1034;

    public EndRecord() {
        super(SID, new byte[0]);
    }
}
