package org.apache.poi.hwpf.model;

/**
 * A width of the binary format (FtsWidth and its value): the unit, 0 none, 1 auto, 2 fiftieths of
 * a percent, 3 twips, and the width in that unit.
 */
public final class T {
    private byte unit;
    private short width;

    /** @return the unit of the width. */
    public byte a() {
        return unit;
    }

    public void a(byte unit) {
        this.unit = unit;
    }

    /** @return the width in the unit. */
    public short b() {
        return width;
    }

    public void a(short width) {
        this.width = width;
    }
}
