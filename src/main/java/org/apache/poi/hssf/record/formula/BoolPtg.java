/*
 * Holds one logical constant that never changes, so copy returns this; TokenWriter writes it as
 * 0x1D followed by byte 1 or 0.
 */
package org.apache.poi.hssf.record.formula;

/** TRUE or FALSE written as a constant. */
public final class BoolPtg extends S {
    private final boolean value;

    public BoolPtg(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toFormulaString() {
        return value ? "TRUE" : "FALSE";
    }

    @Override
    public S copy() {
        return this;
    }
}
