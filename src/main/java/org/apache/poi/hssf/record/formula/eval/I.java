package org.apache.poi.hssf.record.formula.eval;

/**
 * A value the formula evaluator works with: a number, text, a boolean, an error, a blank, or a
 * reference to cells.
 */
public interface I {
}
