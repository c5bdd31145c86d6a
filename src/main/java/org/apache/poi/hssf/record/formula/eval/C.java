/*
 * Holds a text value in a final field; c() returns it, and toString wraps it as C[text].
 */
package org.apache.poi.hssf.record.formula.eval;

/** A text value. */
public final class C implements I {
    public static final C EMPTY = new C("");

    private final String value;

    public C(String value) {
        this.value = value;
    }

    public String c() {
        return value;
    }

    @Override
    public String toString() {
        return "C[" + value + "]";
    }
}
