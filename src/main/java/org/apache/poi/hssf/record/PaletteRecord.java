package org.apache.poi.hssf.record;

/**
 * PALETTE (0x92): the colours under the indexes 8 to 63. A workbook without one has the
 * default palette; indexes 0 to 7 repeat the first eight colours.
 */
public final class PaletteRecord extends BiffRecord {

    public static final short SID = 0x92;
    private static final int FIRST = 8;
    private static final int[] DEFAULT = {
        0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
        0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
        0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
        0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
        0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
        0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
        0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333,
    };
    private final int[] colors;

    /** The default palette. */
    public PaletteRecord() {
        colors = DEFAULT.clone();
    }

    public PaletteRecord(byte[] data) {
        int count = Math.min(DEFAULT.length, org.apache.poi.util.n.b(data, 0));
        colors = DEFAULT.clone();
        for (int k = 0; k < count && 2 + 4 * k + 3 <= data.length; k++) {
            int at = 2 + 4 * k;
            colors[k] = (data[at] & 0xFF) << 16 | (data[at + 1] & 0xFF) << 8 | (data[at + 2] & 0xFF);
        }
    }

    /** Red, green and blue under the index, or null for an index without a colour. */
    public byte[] a(short index) {
        int k = index < FIRST ? index : index - FIRST;
        if (k < 0 || k >= colors.length) {
            return null;
        }
        int rgb = colors[k];
        return new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb};
    }

    /** Sets the colour under an index from 8 to 63. */
    public void a(short index, byte red, byte green, byte blue) {
        int k = index - FIRST;
        if (k >= 0 && k < colors.length) {
            colors[k] = (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        }
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] data = new byte[2 + 4 * colors.length];
        org.apache.poi.util.n.b(data, 0, colors.length);
        for (int k = 0; k < colors.length; k++) {
            data[2 + 4 * k] = (byte) (colors[k] >> 16);
            data[3 + 4 * k] = (byte) (colors[k] >> 8);
            data[4 + 4 * k] = (byte) colors[k];
        }
        return data;
    }
}
