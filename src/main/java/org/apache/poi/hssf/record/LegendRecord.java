package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * LEGEND (0x1015): the legend's place and layout.
 */
public class LegendRecord extends DataRecord implements org.apache.poi.ssf.a.m {

    public static final short SID = 0x1015;

    public LegendRecord(byte[] data) {
        super(SID, data, 20);
    }

    private Object chart;
    private LineFormatRecord frame;

    /** The chart of the legend. */
    public void a(Object owner) {
        chart = owner;
    }

    /** The line around the legend. */
    public void a(LineFormatRecord line) {
        frame = line;
    }

    /** Height as a fraction of the chart (the chart is 4000 units high). */
    public float b() {
        return n.c(data, 12) / 4000f;
    }

    /** A line is drawn around the legend. */
    public boolean e() {
        return frame != null && frame.f() != 5;
    }
}
