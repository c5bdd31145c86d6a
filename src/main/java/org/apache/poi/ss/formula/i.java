package org.apache.poi.ss.formula;

/** A sheet as the formula evaluator reads it. */
public interface i {
    /** The cell at a zero-based row and column, or null when there is none. */
    g a(int rowIndex, int columnIndex);
}
