/*
 * Rebuilds columns on a sheet from saved data. updateModel inserts the column range, puts saved
 * cells back into their rows, applies the two per-column maps, recalculates, re-enters saved
 * formulas, autofits rows, refreshes rows flagged during the restore, runs the formula tracker and
 * notifies the selection and controller. Each saved map may be null, in which case its step is
 * skipped.
 */
package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.android.quicksheet.utils.RowHeightUtils;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;

/**
 * Inserts columns and restores saved contents. updateModel() does the model work, and updateViews() then refreshes the
 * UI and clears the undo/redo in-progress flag.
 */
public class AddColumnsTask{
    
    private final ActionsFactory factory;

    private final b range;

    private final int sheetIndex;

    private final HashMap<a, b_2> cells;

    private final HashMap<Integer, Integer> shifts;

    private final HashMap<Integer, Integer>groupLevels;

    private final boolean shiftCells;

    private final HashMap<a, String> texts;

    /**
     * 
     * @param factory
     * @param range
     * @param sheetIndex
     * @param cells
     * @param shifts
     * @param groupLevels
     * @param shiftCells
     * @param texts
     */
    public AddColumnsTask(ActionsFactory factory, b range, int sheetIndex, HashMap<a, b_2> cells,
            HashMap<Integer, Integer> shifts, HashMap<Integer, Integer> groupLevels,
            boolean shiftCells, HashMap<a, String> texts) {
        this.factory = factory;
        this.range = new b(range);
        this.sheetIndex = sheetIndex;
        this.cells = cells;
        this.shifts = shifts;
        this.groupLevels = groupLevels;
        this.shiftCells = shiftCells;
        this.texts = texts;
    }

    public final Void updateModel() {
        // The count is range.i() minus range.e(); for example 7 and 4 give 3, passed with
        // range.e() to insertColumns, notifyCellBordersSet and onColumnsInserted.
        int colIndex = range.i() - range.e();

        ArrayList<Integer> rowsToRefit = new ArrayList<Integer>();
        factory.getSelection().insertColumns(range.e(), colIndex, sheetIndex, shiftCells);

        if (cells != null) {
            o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);
            for (a position: cells.keySet()) {
                // With no sheet at the index, every saved cell is skipped rather than restored.
                if (sheet != null) {
                    b_2 cell = cells.get(position);
                    m row = sheet.getRow(position.a());
                    // A cell whose row does not exist is dropped; rows are not created here.
                    if (row != null) {
                        row.c(cell);
                    }

                    // A row is collected at most once, and only when cell.D() is non-null and its
                    // f() returns true; collected rows get a value refresh after autofit.
                    if (row != null && cell.D() != null && cell.D().f()
                            && !rowsToRefit.contains(row.getRowNum())) {
                        rowsToRefit.add(row.getRowNum());
                    }
                }
            }
        }

        // Each key and value pair in shifts goes to the sheet's e method, and each pair in
        // groupLevels below goes to h, in map iteration order.
        if (shifts != null) {
            for (Integer startCol : shifts.keySet()) {
                factory.getSelection().getWorkbook().getSheetAt(sheetIndex).e(
                        startCol, shifts.get(startCol));
            }
        }

        if (groupLevels != null) {
            for (Integer startCol : groupLevels.keySet()) {
                factory.getSelection().getWorkbook().getSheetAt(sheetIndex).h(
                        startCol, groupLevels.get(startCol));
            }
        }
        
        // Recalculation runs before the formulas are re-entered and before the row heights are
        // fitted.
        factory.getSelection().recalculate();

        // Saved formula text has no leading equals sign, so one is prepended: SUM(A1:A2) is
        // written as =SUM(A1:A2).
        if (texts != null) {
            for (a position : texts.keySet()) {
                String formula = texts.get(position);
                QSCell2003 cell = factory.getSelection().getCell(position, true, position.c());
                cell.setText("=" + formula);
            }
        }

        // Autofits rows across the whole sheet, then refreshes only the rows collected above.
        RowHeightUtils.autoFitRow(factory.getSelection(), sheetIndex);
        
        // refit only rows specified by autofit
        if (!rowsToRefit.isEmpty()) {
            factory.getSelection().refreshCellValues(rowsToRefit, sheetIndex);
        }

        // A formula tracker failure is logged and swallowed so the border and insertion
        // notifications below still run.
        try {
            factory.getSelection().getWorkbook().getFormulaTracker().a(factory.getSelection().getWorkbook(), null);
        } catch (Throwable ex) {
            Logger2.error(ex);
        }
        factory.getSelection().notifyCellBordersSet(range.e(), colIndex, sheetIndex);
        factory.getSheetController().onColumnsInserted(range.e(), colIndex);
        
        return null;
    }

    /**
     * Meant to run after updateModel(). It closes the editor, refreshes layout and sheet, queues the range
     * for update and clears the highlighted cells.
     */
    public final void updateViews() {
        // The editor is closed only when a quicksheet exists.
        if (this.factory.getQuicksheet() != null) {
            this.factory.getQuicksheet().closeEditor();
        }
        this.factory.getSheetController().updateLayout();
        this.factory.getSheetController().invalidate();
        UndoRedoContainer.getInstance().setInProgress(false);
        QuicksheetMenuActions.refreshSheet(this.factory.getSelection(),
                this.factory.getSheetController());
        this.factory.queueCellUpdate(this.range, this.sheetIndex);
        this.factory.getSheetController().getSelectionHighlighter().setCells((HashSet) null);
    }
}
