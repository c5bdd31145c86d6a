/*
 * Holds a fixed double and renders whole values below 1e15 in size without a decimal part: 3.0
 * gives "3", while 2.5 and 1e15 go through Double.toString.
 */
package org.apache.poi.hssf.record.formula;

/** A number constant. */
public final class NumberPtg extends S {
    private final double value;

    public NumberPtg(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toFormulaString() {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }

    @Override
    public S copy() {
        return this;
    }
}
