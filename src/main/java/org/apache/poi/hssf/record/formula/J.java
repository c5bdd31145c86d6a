package org.apache.poi.hssf.record.formula;

/** A defined name used in a formula. */
public final class J extends S {
    private final String name;

    public J(String name) {
        this.name = name;
    }

    public String a() {
        return name;
    }

    @Override
    public String toFormulaString() {
        return name;
    }

    @Override
    public S copy() {
        return this;
    }
}
