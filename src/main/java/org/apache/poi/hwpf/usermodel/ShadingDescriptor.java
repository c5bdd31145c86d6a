package org.apache.poi.hwpf.usermodel;

/**
 * Shading with palette colours (SHD80): foreground and background colour index and pattern.
 */
public final class ShadingDescriptor {

    private final int foreground;
    private final int background;
    private final int pattern;

    public ShadingDescriptor(short value) {
        foreground = value & 0x1F;
        background = (value >> 5) & 0x1F;
        pattern = (value >> 10) & 0x3F;
    }

    /** Whether the descriptor holds any shading. */
    public boolean a() {
        return foreground != 0 || background != 0 || pattern != 0;
    }

    /** The background colour index. */
    public int c() {
        return background;
    }

    /** The foreground colour index. */
    public int d() {
        return foreground;
    }

    /** The pattern. */
    public int e() {
        return pattern;
    }
}
