package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * VALUERANGE (0x101F): the scale of a value axis.
 */
public class ValueRangeRecord extends DataRecord implements org.apache.poi.ssf.a.w {

    public static final short SID = 0x101F;

    public ValueRangeRecord(byte[] data) {
        super(SID, data, 42);
    }

    private double number(int offset) {
        return Double.longBitsToDouble((n.c(data, offset) & 0xFFFFFFFFL) | ((long) n.c(data, offset + 4) << 32));
    }

    /** Minimum; 0 when automatic. */
    @Override
    public double getMinimum() {
        return number(0);
    }

    /** Maximum; 0 when automatic. */
    @Override
    public double getMaximum() {
        return number(8);
    }

    /** Major unit; 0 when automatic. */
    @Override
    public double getMajorUnit() {
        return number(16);
    }
}
