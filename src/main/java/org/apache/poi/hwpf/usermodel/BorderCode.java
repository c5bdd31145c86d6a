package org.apache.poi.hwpf.usermodel;

/**
 * A border of the binary format in its older, four byte form (BRC80): line width in eighths of a
 * point, border type and a colour index into the 16 colour palette. All bytes 0xFF mean "nil"
 * (no border, even over a style's), all bytes 0 mean no border given.
 */
public final class BorderCode {
    private int lineWidth;
    private int type;
    private int colorIndex;
    private boolean nil;

    /** A border with no value given. */
    public BorderCode() {
    }

    public BorderCode(int lineWidth, int type, short colorIndex) {
        this.lineWidth = lineWidth & 0xFF;
        this.type = type & 0xFF;
        this.colorIndex = colorIndex & 0xFF;
    }

    /** @return true for the "nil" border. */
    public boolean a() {
        return nil;
    }

    /** Makes this the "nil" border. */
    public void b() {
        nil = true;
        lineWidth = 0xFF;
        type = 0xFF;
        colorIndex = 0xFF;
    }

    /** @return the line width in eighths of a point. */
    public int d() {
        return lineWidth;
    }

    /** @return the border type. */
    public int e() {
        return type;
    }

    /** @return the colour index, 0 for automatic. */
    public int f() {
        return colorIndex;
    }

    /** @return true when no value is given. */
    public boolean g() {
        return !nil && lineWidth == 0 && type == 0 && colorIndex == 0;
    }

    /** Clears the border to "no value given". */
    public void h() {
        nil = false;
        lineWidth = 0;
        type = 0;
        colorIndex = 0;
    }
}
