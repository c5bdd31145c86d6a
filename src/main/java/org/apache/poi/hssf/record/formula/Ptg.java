package org.apache.poi.hssf.record.formula;

/**
 * A token of a parsed formula. Formulas are held in reverse Polish order: operands first, then the
 * operator or function that takes them.
 */
public abstract class Ptg {

    /** Text of this token when it stands alone, as the formula renderer writes it. */
    public abstract String toFormulaString();

    /** A copy that can be changed without touching this token. */
    public abstract Ptg copy();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + toFormulaString() + "]";
    }
}
