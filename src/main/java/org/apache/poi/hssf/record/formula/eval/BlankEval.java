package org.apache.poi.hssf.record.formula.eval;

/** The value of an empty cell. */
public final class BlankEval implements I {
    public static final BlankEval INSTANCE = new BlankEval();

    private BlankEval() {
    }
}
