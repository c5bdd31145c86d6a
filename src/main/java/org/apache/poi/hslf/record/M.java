package org.apache.poi.hslf.record;

import org.apache.poi.hslf.model.Sheet;

/**
 * The main master of a binary presentation (container 0x03F8) as a new slide takes it over: its
 * colour scheme and the fill colour of its background.
 */
public class M {

    private final Sheet master;

    public M(Sheet master) {
        this.master = master;
    }

    /** The master's colour scheme, or null. */
    public final e getColorScheme() {
        return master.getColorScheme();
    }

    /**
     * The fill colour of the background as 0xAARRGGBB, or null when the background has none. A
     * colour of the scheme (high byte 8) is taken from the scheme.
     */
    public final Integer getBackgroundColor() {
        final Record background = master.getBackgroundShape();
        if (background == null) {
            return null;
        }
        final Integer color = Sheet.getProperty(background, 0x0181);
        if (color == null) {
            return null;
        }
        int bgr = color.intValue();
        final e scheme = getColorScheme();
        if ((bgr >>> 24) == 8 && scheme != null && (bgr & 0xFF) < 8) {
            bgr = scheme.getColor(bgr & 0xFF);
        }
        return Integer.valueOf(0xFF000000 | (bgr & 0xFF) << 16 | (bgr & 0xFF00) | (bgr >>> 16) & 0xFF);
    }
}
