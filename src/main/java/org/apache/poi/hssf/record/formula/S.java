package org.apache.poi.hssf.record.formula;

/**
 * Base of the tokens the parser makes and the evaluator, shifter and renderer read.
 */
public abstract class S extends Ptg {
    /** The tokens of an empty formula. */
    public static final S[] e_3 = new S[0];

    @Override
    public abstract S copy();
}
