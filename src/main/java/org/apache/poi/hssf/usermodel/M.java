package org.apache.poi.hssf.usermodel;

/**
 * Binary .xls workbook. Its record layer (the BIFF records read from and written to the file, the
 * sheets J built on them) is not in the build yet, so no M is made so far; the editor's type tests
 * against it, and the .xls branch of the recalculator, find none.
 */
public class M {
    protected M() {
    }
}
