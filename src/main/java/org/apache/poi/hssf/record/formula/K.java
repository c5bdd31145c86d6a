package org.apache.poi.hssf.record.formula;

/** A name of another workbook or an add-in used in a formula. */
public final class K extends S {
    private final String name;

    public K(String name) {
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
