package org.apache.poi.hssf.record.formula;

/** A name used in a formula, written as it stands; the token is not changed, so copies share it. */
public abstract class NamePtg extends S {
    private final String name;

    NamePtg(String name) {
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
