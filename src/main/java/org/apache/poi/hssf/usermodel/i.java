package org.apache.poi.hssf.usermodel;

public final class i extends c {
    // flipped when the first corner lies past the second one
    @Override
    public final boolean f() {
        return this.a > this.c;
    }

    /**
     * Same rule for the second pair: true when b exceeds d.
     */
    @Override
    public final boolean g() {
        return this.b > this.d;
    }
}
