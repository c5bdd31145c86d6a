package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.PaletteRecord;
import org.apache.poi.hssf.util.f;

/**
 * The colour palette of a binary (.xls) workbook, over its PALETTE record. Index 64 is the
 * automatic colour.
 */
public final class w implements org.apache.poi.ssf.k {
    private final PaletteRecord palette;

    public w(PaletteRecord palette) {
        this.palette = palette;
    }

    /** The number of palette entries, indices 8 to 63. */
    public int a() {
        return 64 - 8;
    }

    @Override
    public org.apache.poi.ssf.g a(short index) {
        if (index == 64) {
            return org.apache.poi.hssf.util.g.e();
        }
        byte[] rgb = palette.a(index);
        return rgb == null ? null : new f(index, rgb[0], rgb[1], rgb[2]);
    }

    /** The first palette colour with this red, green and blue, or null. */
    public f a(byte red, byte green, byte blue) {
        for (short index = 8; index < 64; index++) {
            byte[] rgb = palette.a(index);
            if (rgb != null && rgb[0] == red && rgb[1] == green && rgb[2] == blue) {
                return new f(index, red, green, blue);
            }
        }
        return null;
    }

    /** The palette colour nearest to this red, green and blue. */
    public f b(byte red, byte green, byte blue) {
        f nearest = null;
        int best = Integer.MAX_VALUE;
        for (short index = 8; index < 64; index++) {
            byte[] rgb = palette.a(index);
            int dr = (rgb[0] & 0xFF) - (red & 0xFF);
            int dg = (rgb[1] & 0xFF) - (green & 0xFF);
            int db = (rgb[2] & 0xFF) - (blue & 0xFF);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < best) {
                best = distance;
                nearest = new f(index, rgb[0], rgb[1], rgb[2]);
            }
        }
        return nearest;
    }

    /** Sets the colour under the index. */
    public void a(short index, byte red, byte green, byte blue) {
        palette.a(index, red, green, blue);
    }
}
