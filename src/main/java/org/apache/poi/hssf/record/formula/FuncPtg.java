package org.apache.poi.hssf.record.formula;

/** A call of a function by its upper-case name with the number of arguments written. */
public final class FuncPtg extends S {
    private final String name;
    private final int argCount;

    public FuncPtg(String name, int argCount) {
        this.name = name;
        this.argCount = argCount;
    }

    public String getName() {
        return name;
    }

    public int getArgCount() {
        return argCount;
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
