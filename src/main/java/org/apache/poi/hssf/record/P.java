package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * POS (0x104F): the place of a chart element; for the plot area its left, top, width and height in 1/4000 of the chart.
 */
public class P extends DataRecord {

    public static final short SID = 0x104F;

    public P(byte[] data) {
        super(SID, data, 20);
    }

    /** Left, as a fraction of the chart. */
    public double b() {
        return n.a(data, 4) / 4000.0;
    }

    /** Top, as a fraction of the chart. */
    public double e() {
        return n.a(data, 8) / 4000.0;
    }

    /** Width, as a fraction of the chart. */
    public double f() {
        return n.a(data, 12) / 4000.0;
    }

    /** Height, as a fraction of the chart. */
    public double g() {
        return n.a(data, 16) / 4000.0;
    }
}
