package org.apache.poi.hwpf.usermodel;

/**
 * A 24-bit colour (red in the low byte) or "auto".
 */
public final class ColorRef {

    private int value = -1;
    private boolean auto = true;

    public ColorRef() {
    }

    public ColorRef(int cv) {
        b(cv);
    }

    /** Whether the colour is auto. */
    public boolean a() {
        return auto;
    }

    /** Makes the colour auto. */
    public void b() {
        auto = true;
        value = -1;
    }

    /** Sets the colour, 0x00BBGGRR. */
    public void b(int cv) {
        auto = false;
        value = cv & 0xFFFFFF;
    }

    /** The colour, 0x00BBGGRR, or -1 when auto. */
    public int f() {
        return value;
    }
}
