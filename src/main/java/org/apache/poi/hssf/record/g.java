package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AXESUSED (0x1046): the number of axis groups.
 */
public class g extends DataRecord {

    public static final short SID = 0x1046;

    public g(byte[] data) {
        super(SID, data, 2);
    }

    /** Whether the chart has axes. */
    public boolean a() {
        return n.b(data, 0) != 0;
    }
}
