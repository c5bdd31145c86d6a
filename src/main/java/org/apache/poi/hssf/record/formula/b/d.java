package org.apache.poi.hssf.record.formula.b;

/**
 * Whether the formulas being read belong to a binary .xls workbook; the editor sets it before it
 * loads a workbook.
 */
public final class d {
    private static volatile boolean binary;

    private d() {
    }

    public static void a(boolean binaryWorkbook) {
        binary = binaryWorkbook;
    }

    public static boolean a() {
        return binary;
    }
}
