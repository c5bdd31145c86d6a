package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * AREAFORMAT (0x100A): a fill: foreground and background colours and pattern.
 */
public class b_2 extends DataRecord implements org.apache.poi.ssf.a.b {

    public static final short SID = 0x100A;

    public b_2(byte[] data) {
        super(SID, data, 16);
    }

    /** No fill colour set (automatic). */
    public boolean a() {
        return (n.b(data, 10) & 1) != 0;
    }

    /** The foreground colour. */
    public int[] b() {
        return new int[] {data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF};
    }

    /** The background colour. */
    public int[] e() {
        return new int[] {data[4] & 0xFF, data[5] & 0xFF, data[6] & 0xFF};
    }

    /** Sets the foreground colour from a drawing colour (blue, green, red). */
    public void a(int bgr) {
        data[0] = (byte) bgr;
        data[1] = (byte) (bgr >> 8);
        data[2] = (byte) (bgr >> 16);
        n.b(data, 10, n.b(data, 10) & ~1);
    }
}
