package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * ENDBLOCK (0x0853): closes a block opened by STARTBLOCK.
 */
public class EndBlockRecord extends DataRecord {

    public static final short SID = 0x853;

    public EndBlockRecord(byte[] data) {
        super(SID, data, 0);
    }
}
