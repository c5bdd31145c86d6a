package org.apache.poi.hwpf.usermodel;

/**
 * Shading with RGB colours (SHD): foreground and background colour and pattern.
 */
public final class ShadingDescriptor2000 {

    private final int foreground;
    private final int background;
    private final int pattern;

    public ShadingDescriptor2000(byte[] data, int offset) {
        foreground = org.apache.poi.util.n.c(data, offset);
        background = org.apache.poi.util.n.c(data, offset + 4);
        pattern = org.apache.poi.util.n.a(data, offset + 8);
    }

    /** Whether the descriptor is set. */
    public boolean a() {
        return true;
    }

    /** The background colour, 0x00BBGGRR. */
    public int b() {
        return background & 0xFFFFFF;
    }

    /** Whether the background is a colour rather than auto (0xFF000000). */
    public boolean c() {
        return background != 0xFF000000;
    }

    /** The foreground colour. */
    public int d() {
        return foreground;
    }

    /** The pattern. */
    public int e() {
        return pattern;
    }
}
