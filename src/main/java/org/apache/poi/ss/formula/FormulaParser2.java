package org.apache.poi.ss.formula;

/**
 * What a workbook hands to the formula parser: the sheet names and indexes its formulas refer to.
 * The members are those of {@link n}, which extends this type.
 */
public interface FormulaParser2 {
}
