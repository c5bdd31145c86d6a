package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.formula.Ptg;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.record.formula.v;

/**
 * Formulas shared by a block of cells: each cell holds the master's formula with its relative
 * references moved by the cell's distance from the master.
 */
public final class SharedFormulaShifter {

    private SharedFormulaShifter() {
    }

    /** A copy of the master's tokens as they stand in a cell that far from the master. */
    public static Ptg[] a(Ptg[] tokens, int rowDelta, int columnDelta) {
        S[] copy = new S[tokens.length];
        for (int k = 0; k < tokens.length; k++) {
            copy[k] = ((S) tokens[k]).copy();
        }
        v.a(copy, rowDelta, columnDelta, null);
        return copy;
    }
}
