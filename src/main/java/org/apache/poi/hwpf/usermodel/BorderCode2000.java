package org.apache.poi.hwpf.usermodel;

/**
 * A border of the binary format in its eight byte form (BRC): an RGB colour, the line width in
 * eighths of a point and the border type.
 */
public final class BorderCode2000 {
    private int color;
    private int lineWidth;
    private int type;
    private boolean empty = true;

    /** @return the colour as 0xRRGGBB. */
    public int a() {
        return color;
    }

    public void a(int color) {
        this.color = color;
        empty = false;
    }

    /** @return the line width in eighths of a point. */
    public int b() {
        return lineWidth;
    }

    public void b(int lineWidth) {
        this.lineWidth = lineWidth;
        empty = false;
    }

    /** @return the border type. */
    public int c() {
        return type;
    }

    public void c(int type) {
        this.type = type;
        empty = false;
    }

    /** @return true when no border is given. */
    public boolean d() {
        return empty;
    }

    /** Clears the border to "no border given". */
    public void e() {
        color = 0;
        lineWidth = 0;
        type = 0;
        empty = true;
    }
}
