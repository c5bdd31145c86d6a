/*
 * A boolean value whose constructor is private, so valueOf hands out the shared TRUE and FALSE
 * instances and no others exist; a() returns the flag.
 */
package org.apache.poi.hssf.record.formula.eval;

/** A boolean value. */
public final class d implements I {
    public static final d TRUE = new d(true);
    public static final d FALSE = new d(false);

    private final boolean value;

    private d(boolean value) {
        this.value = value;
    }

    public static d valueOf(boolean b) {
        return b ? TRUE : FALSE;
    }

    public boolean a() {
        return value;
    }

    @Override
    public String toString() {
        return "d[" + value + "]";
    }
}
