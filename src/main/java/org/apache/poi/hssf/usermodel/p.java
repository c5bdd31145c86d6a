package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.formula.J;
import org.apache.poi.hssf.record.formula.K;
import org.apache.poi.hssf.record.formula.S;

/**
 * A binary (.xls) workbook as the formula parser, renderer and evaluator see it. References to
 * other sheets carry an EXTERNSHEET index, which the workbook's records turn into a sheet index.
 */
public final class p implements org.apache.poi.ss.formula.n {
    private final M workbook;

    p(M workbook) {
        this.workbook = workbook;
    }

    /** The workbook as the formula parser sees it. */
    public static p a(M workbook) {
        return (p) workbook.getFormulaParser();
    }

    /** The EXTERNSHEET index of the sheet with this name, or -1. */
    public static int a(String sheetName, M workbook) {
        return a(workbook).a(sheetName);
    }

    @Override
    public int c(int externSheetIndex) {
        int sheet = workbook.i().getSheetIndexOfExtern(externSheetIndex);
        return sheet >= 0 ? sheet : externSheetIndex;
    }

    @Override
    public int a(String sheetName) {
        int sheet = workbook.getSheetIndex(sheetName);
        return sheet < 0 ? -1 : workbook.i().j(sheet);
    }

    @Override
    public org.apache.poi.ss.formula.h b(String name) {
        return null;
    }

    @Override
    public int a(org.apache.poi.ss.formula.i sheet) {
        return workbook.indexOfSheet(((o) sheet).a());
    }

    @Override
    public String a(int sheetIndex) {
        return workbook.g_(sheetIndex);
    }

    @Override
    public K d(String name) {
        return null;
    }

    @Override
    public org.apache.poi.ss.formula.i b(int sheetIndex) {
        return new o(workbook.getSheetAt(sheetIndex));
    }

    @Override
    public org.apache.poi.ss.formula.k d(int externSheetIndex) {
        return null;
    }

    @Override
    public int a(String workbookName, String sheetName) {
        return a(sheetName);
    }

    @Override
    public int c(String sheetName) {
        return workbook.getSheetIndex(sheetName);
    }

    @Override
    public String a(K name) {
        return "";
    }

    @Override
    public String e(int definedNameIndex) {
        return workbook.g_(definedNameIndex);
    }

    @Override
    public String a(J name) {
        return "";
    }

    @Override
    public org.apache.poi.ss.formula.h b(J name) {
        return null;
    }

    @Override
    public S[] a(org.apache.poi.ss.formula.g cell) {
        return ((n) cell).a().n();
    }

    @Override
    public boolean a() {
        return true;
    }
}
