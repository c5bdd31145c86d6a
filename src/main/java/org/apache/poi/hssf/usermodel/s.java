package org.apache.poi.hssf.usermodel;

import java.util.HashSet;

/**
 * Computes the formulas of a binary .xls workbook. Reading the cells a formula refers to needs the
 * workbook's sheets, which come with its record layer (see M); until then computing fails, and the
 * recalculator marks the cell "#ERROR". As for .xlsx workbooks, another thread may ask a running
 * recalculation of all cells to stop.
 */
public final class s {
    private static volatile boolean recalculating = false;
    private final M workbook;

    public s(M workbook) {
        this.workbook = workbook;
    }

    void a(d cell) {
        throw new IllegalStateException("No sheets of the .xls workbook " + workbook + " can be read yet");
    }

    /** Recalculates every formula cell; gives the changed cells of the active sheet. */
    public static HashSet<org.apache.poi.ssf.c> recalculateAll(M workbook, s calculator) {
        endRecalculation();
        throw new IllegalStateException("No sheets of the .xls workbook " + workbook + " can be read yet");
    }

    public static synchronized void beginRecalculation() {
        recalculating = true;
    }

    public static synchronized boolean isRecalculating() {
        return recalculating;
    }

    private static synchronized void endRecalculation() {
        recalculating = false;
    }
}
