package org.apache.poi.hssf.usermodel;

import java.util.HashSet;
import java.util.Iterator;

import com.qo.logger.Log;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ssf.b_2;

/**
 * Computes the formulas of a binary .xls workbook: a cell's formula is evaluated over the cells of
 * the workbook's sheets and its value kept as the formula's last result. As for .xlsx workbooks,
 * another thread may ask a running recalculation of all cells to stop.
 */
public final class s {
    private static volatile boolean recalculating = false;
    private final WorkbookEvaluator evaluator;

    public s(M workbook) {
        this.evaluator = new WorkbookEvaluator(p.a(workbook));
    }

    /** Computes the cell's formula and keeps its value. */
    void a(d cell) {
        evaluator.a();
        cell.a(evaluator.a(new n(cell)));
    }

    /** Recalculates every formula cell; gives the changed cells of the active sheet. */
    public static HashSet<org.apache.poi.ssf.c> recalculateAll(M workbook, s calculator) {
        endRecalculation();
        HashSet<org.apache.poi.ssf.c> changed = new HashSet<org.apache.poi.ssf.c>();
        int active = workbook.getActiveSheetIndex();
        calculator.evaluator.a();
        for (int index = 0; index < workbook.as_(); index++) {
            J sheet = workbook.getSheetAt(index);
            for (Iterator<org.apache.poi.ssf.m> rows = sheet.rowIterator(); rows.hasNext();) {
                for (b_2 value : rows.next().getCells()) {
                    if (value.h() != b_2.CELL_TYPE_FORMULA) {
                        continue;
                    }
                    if (isRecalculating()) {
                        return changed;
                    }
                    d cell = (d) value;
                    String before = cell.q();
                    try {
                        cell.a(calculator.evaluator.a(new n(cell)));
                    } catch (RuntimeException ex) {
                        Log.error("QS: formula of cell [" + workbook.g_(index) + "]" + cell.e(cell.c() + 1)
                                + " could not be computed: " + ex.getLocalizedMessage());
                        cell.a(new C("#ERROR"));
                    }
                    if (index == active && !before.equals(cell.q())) {
                        changed.add(new CellReference(workbook.g_(index), cell.c(), cell.e(), true, true));
                    }
                }
            }
        }
        return changed;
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
