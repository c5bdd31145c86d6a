package org.apache.poi.hssf.record;

/** BEGIN (0x1033): opens a block of chart records about the record before it, up to its END. */
public final class m extends DataRecord {

    public static final short SID = 0x1033;

    public m() {
        super(SID, new byte[0]);
    }
}
