/*
 * One shared instance stands for every empty argument and renders as empty text; TokenReader and
 * TokenWriter map it to and from id 0x16.
 */
package org.apache.poi.hssf.record.formula;

/** An argument left empty, as in IF(A1,,2). */
public final class MissingArgPtg extends S {
    public static final MissingArgPtg INSTANCE = new MissingArgPtg();

    private MissingArgPtg() {
    }

    @Override
    public String toFormulaString() {
        return "";
    }

    @Override
    public S copy() {
        return this;
    }
}
