package org.apache.poi.hssf.record;

import java.util.Stack;

import org.apache.poi.hssf.record.formula.S;

/**
 * The formula of a chart reference (BRAI): its tokens, in order on a stack.
 */
public final class ChartReferenceFormula {

    private Stack<S> tokens = new Stack<S>();

    /** The tokens: a copy, so popping them leaves the formula whole. */
    @SuppressWarnings("unchecked")
    public Stack<S> c() {
        return (Stack<S>) tokens.clone();
    }

    /** Puts the tokens in place of the formula's. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(Stack stack) {
        tokens = stack;
    }

    /** The formula as text. */
    public String b() {
        return org.apache.poi.ss.formula.FormulaRenderer.toFormulaString(null, tokens.toArray(new S[0]));
    }

    /** The tokens as BIFF8 bytes. */
    byte[] write() {
        return org.apache.poi.hssf.record.formula.TokenWriter.write(tokens.toArray(new S[0]));
    }
}
