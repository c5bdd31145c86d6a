package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * OBJECTLINK (0x1027): what the text before it belongs to: 1 chart title, 2 value axis, 3 category axis, 4 data point.
 */
public class ObjectLinkRecord extends DataRecord {

    public static final short SID = 0x1027;

    public ObjectLinkRecord(byte[] data) {
        super(SID, data, 6);
    }

    /** The kind of object. */
    public short b() {
        return n.a(data, 0);
    }
}
