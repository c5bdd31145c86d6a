package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * LINEFORMAT (0x1007): a line: colour, pattern and weight.
 */
public class LineFormatRecord extends DataRecord implements org.apache.poi.ssf.a.o {

    public static final short SID = 0x1007;

    public LineFormatRecord(byte[] data) {
        super(SID, data, 12);
    }

    /** The colour, or null when automatic. */
    public int[] e() {
        return h() ? null : new int[] {data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF};
    }

    /** The pattern: 0 solid, 1 dash, 2 dot, 3 dash dot, 4 dash dot dot, 5 none. */
    public short f() {
        return n.a(data, 4);
    }

    /** The weight: -1 hairline, 0 narrow, 1 medium, 2 wide. */
    public short g() {
        return n.a(data, 6);
    }

    /** The colour is automatic. */
    public boolean h() {
        return (n.b(data, 8) & 1) != 0;
    }
}
