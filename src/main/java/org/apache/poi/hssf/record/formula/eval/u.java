/*
 * A number value held as a double in a final field; b() returns it, and ZERO is a shared 0.0.
 */
package org.apache.poi.hssf.record.formula.eval;

/** A number value. */
public final class u implements I {
    public static final u ZERO = new u(0.0);

    private final double value;

    public u(double value) {
        this.value = value;
    }

    public double b() {
        return value;
    }

    @Override
    public String toString() {
        return "u[" + value + "]";
    }
}
