package org.apache.poi.hssf.record.formula;

/** Parentheses the user wrote; they change no value but are written back. */
public final class ParenPtg extends S {
    public static final ParenPtg INSTANCE = new ParenPtg();

    private ParenPtg() {
    }

    @Override
    public String toFormulaString() {
        return "()";
    }

    @Override
    public S copy() {
        return this;
    }
}
