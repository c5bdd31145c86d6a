package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * LINE (0x1018): a line chart group.
 */
public class LineRecord extends DataRecord {

    public static final short SID = 0x1018;

    public LineRecord(byte[] data) {
        super(SID, data, 2);
    }

    /** Stacked. */
    public boolean b() {
        return (n.b(data, 0) & 1) != 0;
    }

    /** Stacked to 100%. */
    public boolean e() {
        return (n.b(data, 0) & 2) != 0;
    }
}
