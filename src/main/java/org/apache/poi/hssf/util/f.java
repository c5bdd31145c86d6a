package org.apache.poi.hssf.util;

/**
 * A colour of a binary (.xls) workbook's palette: its index and its red, green and blue.
 * Index 64 is the automatic (system) colour.
 */
public final class f implements org.apache.poi.ssf.g {
    private final short index;
    private final short[] rgb;

    public f(short index, byte red, byte green, byte blue) {
        this.index = index;
        this.rgb = new short[] {(short) (red & 0xFF), (short) (green & 0xFF), (short) (blue & 0xFF)};
    }

    /** The palette index. */
    public short a() {
        return index;
    }

    @Override
    public short[] b() {
        return rgb.clone();
    }

    /** Alpha (opaque), red, green and blue. */
    @Override
    public short[] c() {
        return new short[] {255, rgb[0], rgb[1], rgb[2]};
    }

    @Override
    public boolean d() {
        return index == 64;
    }
}
