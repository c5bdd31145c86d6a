/*
 * Puts rows back on a sheet from saved data. updateModel inserts the row range, restores saved
 * cells row by row, creating rows that are missing, then applies saved heights and style indexes,
 * recalculates, recreates formula cells and runs the formula tracker before telling the controller
 * rows were inserted. Null maps skip their step.
 */
package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.logger.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.poi.hssf.usermodel.d;
import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;

/**
 * Inserts rows and restores saved cells, row styles, outline levels and formulas. updateModel() does the
 * model work, and updateViews() refreshes the UI and clears the undo/redo in-progress flag.
 */
public class AddRowsTask {
    
    private final boolean shiftCells;

    private final int sheetIndex;

    private final b range;

    private final ActionsFactory factory;

    private final HashMap<Integer, List<b_2>> rowCells;

    private final HashMap<Integer, Integer> rowStyles;

    private final HashMap<Integer, Integer> rowLevels;

    private final HashMap<a, String> texts;

    /**
     * 
     * @param factory
     * @param range
     * @param sheetIndex
     * @param rowCells
     * @param rowStyles
     * @param rowLevels
     * @param shiftCells
     * @param texts
     */
    public AddRowsTask(ActionsFactory factory, b range, int sheetIndex, HashMap<Integer, List<b_2>> rowCells,
            HashMap<Integer, Integer> rowStyles, HashMap<Integer, Integer> rowLevels, boolean shiftCells,
            HashMap<a, String> texts) {
        this.factory = factory;
        this.range = new b(range);
        this.sheetIndex = sheetIndex;
        this.rowCells = rowCells;
        this.rowStyles = rowStyles;
        this.rowLevels = rowLevels;
        this.shiftCells = shiftCells;
        this.texts = texts;
    }

    public final Void updateModel() {
        // The count is range.f() minus range.d(); for example 12 and 9 give 3, passed with
        // range.d() to insertRows and onRowsInserted.
        int rowIndex = range.f() - range.d();
        factory.getSelection().insertRows(range.d(), rowIndex, sheetIndex, shiftCells);

        // With rowCells null no cells are restored; with no sheet at the index each entry is
        // skipped.
        if (rowCells != null) {
            o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);
            for (Integer ind : rowCells.keySet()) {
                List<b_2> cells = rowCells.get(ind);
                if (sheet != null) {
                    m row = sheet.getRow(ind);
                    // Unlike AddColumnsTask, a missing row is created when there are saved cells
                    // for it.
                    if (row == null && cells != null) {
                        row = sheet.createRow(ind.intValue());
                    }
                    if (row != null) {
                        for (b_2 cell : cells) {
                            // Null entries in a saved list are skipped.
                            if (cell != null) {
                                // Cells of type d have d called with the row key before row.c adds
                                // them.
                                if (cell instanceof d) {
                                    ((d) cell).d(ind);
                                }
                                row.c(cell);
                            }
                        }
                    }
                }
            }
        }

        // Values in rowStyles are applied as row heights, narrowed to short; rows that do not
        // exist after the cell restore are skipped.
        if (rowStyles != null) {
            o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);
            if (sheet != null) {
                for (Integer rStyle : rowStyles.keySet()) {
                    if (sheet.getRow(rStyle) != null) {
                        sheet.getRow(rStyle).setHeight(rowStyles.get(rStyle).shortValue());
                    }
                }
            }
        }

        // Values in rowLevels are applied through setStyleIndex, again only to rows that exist.
        if (rowLevels != null) {
            o sheet = factory.getSelection().getWorkbook().getSheetAt(sheetIndex);
            if (sheet != null) {
                for (Integer rLevel : rowLevels.keySet()) {
                    m row = sheet.getRow(rLevel);
                    if (row != null) {
                        row.setStyleIndex(rowLevels.get(rLevel));
                    }
                }
            }
        }

        // Recalculation runs before the formulas are re-entered.
        factory.getSelection().recalculate();
        if (texts != null) {
            for (a position : texts.keySet()) {
                // Each formula position is cleared from the active sheet and removed from the
                // selection before getCell fetches it, then its saved text gets a leading equals
                // sign, so A1+B1 is written as =A1+B1.
                factory.getActiveSheet().clearCell(position);
                factory.getSelection().removeCell(position);
                QSCell2003 cell = factory.getSelection().getCell(position, true, position.c());

                cell.setText("=" + texts.get(position));
            }
        }

        // A formula tracker failure is logged and swallowed so onRowsInserted still runs.
        try {
            factory.getSelection().getWorkbook().getFormulaTracker().a(factory.getSelection().getWorkbook(), null);
        } catch (Throwable ex) {
            Logger2.error(ex);
        }
        factory.getSheetController().onRowsInserted(range.d(), rowIndex);

        return null;
    }

    /**
     * Meant to run after updateModel(); it closes the editor and refreshes the sheet.
     */
    public final void updateViews() {
        // The editor is closed only when a quicksheet exists.
        if (factory.getQuicksheet() != null) {
            factory.getQuicksheet().closeEditor();
        }
        factory.getSheetController().updateLayout();
        factory.getSheetController().invalidate();
        UndoRedoContainer.getInstance().setInProgress(false);
        QuicksheetMenuActions.refreshSheet(this.factory.getSelection(), this.factory
                .getSheetController());
        factory.queueCellUpdate(this.range, this.sheetIndex);
        factory.getSheetController().getSelectionHighlighter().setCells((HashSet) null);
    }
}
