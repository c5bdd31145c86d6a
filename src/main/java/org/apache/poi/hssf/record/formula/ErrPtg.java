package org.apache.poi.hssf.record.formula;

import org.apache.poi.hssf.record.formula.eval.h;

/**
 * An error constant such as #DIV/0!, and the reference a shift deleted (#REF!).
 */
public final class ErrPtg extends S {
    private final int code;

    public ErrPtg(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toFormulaString() {
        return h.b(code);
    }

    @Override
    public S copy() {
        return this;
    }
}
