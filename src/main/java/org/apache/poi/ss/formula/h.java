package org.apache.poi.ss.formula;

/** A defined name of a workbook as the formula evaluator sees it. */
public interface h {
}
