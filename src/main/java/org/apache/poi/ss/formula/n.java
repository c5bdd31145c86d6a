package org.apache.poi.ss.formula;

import org.apache.poi.hssf.record.formula.J;
import org.apache.poi.hssf.record.formula.K;
import org.apache.poi.hssf.record.formula.S;

/**
 * A workbook as the formula parser, renderer and evaluator see it. Sheet references in tokens
 * carry an external sheet index; c(int) turns it into the workbook's sheet index.
 */
public interface n extends FormulaParser2 {
    /** Sheet index of an external sheet index. */
    int c(int externSheetIndex);

    /** External sheet index of a sheet name, or -1 when there is no such sheet. */
    int a(String sheetName);

    /** Defined name of this text, or null. */
    h b(String name);

    /** Index of a sheet. */
    int a(i sheet);

    /** Name of a sheet by its index. */
    String a(int sheetIndex);

    /** Token for a name of another workbook, or null. */
    K d(String name);

    /** Sheet by its index. */
    i b(int sheetIndex);

    /** Sheet of another workbook for an external sheet index, or null for own sheets. */
    k d(int externSheetIndex);

    /** External sheet index of a sheet of another workbook. */
    int a(String workbookName, String sheetName);

    /** Index of a sheet by its name, or -1. */
    int c(String sheetName);

    /** Text of a name of another workbook. */
    String a(K name);

    /** Text of a defined name by its index. */
    String e(int definedNameIndex);

    /** Text of a defined name token. */
    String a(J name);

    /** Defined name of a name token, or null. */
    h b(J name);

    /** Parsed tokens of a formula cell. */
    S[] a(g cell);

    /** True when the workbook is a binary .xls workbook. */
    boolean a();
}
