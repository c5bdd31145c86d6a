package com.qo.android.quicksheet.copypaste;

import org.apache.poi.ssf.util.ValueFormatter;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.usermodel.J;
import org.apache.poi.hssf.usermodel.M;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ssf.b_2;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.EvaluationWorkbook;

/** This class provides functions for copy/paste from spreadsheet to spreadsheet and outside */
public final class CopyPasteHelper {
    /** Set when the row styles of the copied region were collected */
    private boolean copyRows = false;
    /** Set when the column styles of the copied region were collected */
    private boolean copyColumns = false;

    /**
     * Get information necessary to paste Region copied from current sheet
     *
     * @param controller is the spreadsheet controller
     * @param rng is the copied region
     * @param sheetIndex is the index of the copied sheet
     * @return a map relating row indices with maps of column indices to cells
     */
    public Map<Integer, Map<Integer, b_2>> collectCells(SheetController2 controller, org.apache.poi.ss.util.b rng, int sheetIndex) {
        Map<Integer, Map<Integer, b_2>> map = null;
        // Both flags are cleared here, and collectRows and collectColumns only ever set them. So
        // for one copy, collectCells has to run before those two. If it ran afterwards it would
        // wipe the flags, and pasteData and clearCutSource would skip their row and column style
        // branches.
        copyRows = false;
        copyColumns = false;
        if (controller != null && rng != null) {
            // Clamping only happens when the copied sheet is the active one, whose cached maxima
            // the controller holds; for any other sheet the range is used as given. With 26 cached
            // columns, the bound compared here is cut to 25, so the loops below stay inside the
            // cached size.
            if (sheetIndex == controller.getActiveSheetIndex()) {
                if (rng.i() > controller.getMaxColumns() - 1) {
                    rng.g(controller.getMaxColumns() - 1);
                }
                if (rng.f() > controller.getMaxRows() - 1) {
                    rng.f(controller.getMaxRows() - 1);
                }
            }
            // sheetType is recorded at collect time and checked later by checkMergedPaste. The
            // paste restriction therefore follows the selection that was copied, not the one
            // active at paste time.
            sheetType = controller.getSelectionType();
            map = new HashMap<Integer, Map<Integer, b_2>>();

            //We verify that the selection has cells
            org.apache.poi.ssf.o sheet = controller.getWorkbook().getSheetAt(sheetIndex);
            // The result is sparse: rows whose cells are all null, and null cells within a row,
            // get no entry. An empty selection yields an empty map; null is returned only when
            // controller or rng is null.
            for (int rowIndex = rng.d(); rowIndex <= rng.f(); rowIndex++) {
                org.apache.poi.ssf.m row = sheet.getRow(rowIndex);
                if (row != null) {
                    Map<Integer, b_2> rowMap = null;
                    for (int colIndex = rng.e(); colIndex <= rng.i(); colIndex++) {
                        b_2 cell = row.getCell(colIndex);
                        if (cell != null) {
                            // There are some cells non empty so initialize the rows map
                            if (rowMap == null) {
                                rowMap = new HashMap<Integer, b_2>();
                            }
                            rowMap.put(colIndex, cell);
                        }
                    }
                    // Copy data if rowMap is nonempty
                    if (rowMap != null) {
                        map.put(rowIndex, rowMap);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Collect rows of the given region
     *
     * @param controller is the spreadsheet controller
     * @param rng is the copied region
     * @param sheetIndex is the index of the copied sheet
     * @return a list of row styles
     */
    public List<org.apache.poi.ssf.d> collectRows(SheetController2 controller, org.apache.poi.ss.util.b rng, int sheetIndex) {
        List<org.apache.poi.ssf.d> styles = null;
        copyRows = true;
        if (controller != null && rng != null) {

            // Collect the rows' styles
            styles = new ArrayList<org.apache.poi.ssf.d>();
            for (int rowIndex = rng.d(); rowIndex <= rng.f(); rowIndex++) {
                org.apache.poi.ssf.m row = controller.getWorkbook().getSheetAt(sheetIndex).getRow(rowIndex);
                // Missing rows are stored as null rather than skipped, so list position i always
                // stands for the i-th row of the range. pasteData relies on this position when it
                // applies styles and sets the neighbouring borders.
                styles.add((row != null) ? row.getRowStyle() : null);
            }

        }
        return styles;
    }

    /**
     * Collect columns of the given region
     *
     * @param controller is the spreadsheet controller
     * @param rng is the copied region
     * @param sheetIndex is the index of the copied sheet
     * @return a list of column styles
     */
    public List<org.apache.poi.ssf.d> collectColumns(SheetController2 controller, org.apache.poi.ss.util.b rng, int sheetIndex) {
        List<org.apache.poi.ssf.d> styles = null;
        copyColumns = true;
        if (controller != null && rng != null) {
            // Collect copied columns
            styles = new ArrayList<org.apache.poi.ssf.d>();
            for (int colIndex = rng.e(); colIndex <= rng.i(); colIndex++) {
                // There is one entry per column, in order, with nulls included, so positions line
                // up with the columns of the range.
                styles.add(controller.getWorkbook().getSheetAt(sheetIndex).j(colIndex));
            }
        }

        return styles;
    }

    /** Selection type of the controller when the cells were collected */
    private int sheetType;

    /**
     * Perform all data pasting within current region
     *
     * @param controller is the spreadsheet controller
     * @param clpbrd is the SheetClipboard object for the clipoard to be pasted
     * @param row is the row where pasting starts
     * @param col is the column where pasting starts
     * @param sheet is the destination sheet
     * @param pasteAsValues states whether the pasting will remove the source formulas or not
     * @throws MergedCellException if trying to paste data into merged cell
     */
    public void pasteData(SheetController2 controller, SheetClipboard clpbrd, int row, int col, org.apache.poi.ssf.o sheet, boolean pasteAsValues)
            throws MergedCellException {

        // Source type 0 is a copy from this workbook carrying cell, row and column data; type 1 is
        // external text from the text grid. Any other value pastes nothing, but the size update
        // after the switch still runs.
        switch (clpbrd.getSourceType()) {
        case 0:
            if (copyRows) {
                List<org.apache.poi.ssf.d> rows = clpbrd.getCopiedRows();

                if ((rows != null) && (sheet != null)) {
                    // The merged-selection check and the size check both come before any write, so
                    // a rejected paste leaves the sheet unchanged.
                    checkMergedPaste(row, col);
                    int nRows = rows.size();
                    int nCols = controller.getMaxColumns();

                    //check if copied rows exceed length
                    if (nRows > 0 && ((nRows + row > controller.getMaxRows()) || (nCols + col > controller.getMaxColumns()))) {
                        throw new MergedCellException(R.string.incorrect_paste_region);
                    }

                    //the main logic of copy/pasting rows
                    int i = row;
                    for (org.apache.poi.ssf.d srcRowStyle : rows) {
                        //copy the style into the destination row
                        if (srcRowStyle != null) {
                            org.apache.poi.ssf.d rowStyle = controller.getWorkbook().createCellStyle(srcRowStyle);
                            rowStyle.a(srcRowStyle);
                            int index = controller.getWorkbook().addCellStyle(rowStyle);
                            org.apache.poi.ssf.m dstRow = sheet.getRow(i);
                            if (dstRow == null) {
                                dstRow = sheet.createRow(i);
                            }
                            dstRow.setStyleIndex(index);
                        }
                        // The index advances for null entries too, so each style stays aligned
                        // with its row. A null entry leaves that destination row as it was.
                        i++;
                    }

                    //borders for upper row
                    //if we're not pasting at the very top row
                    if (row > 0) {
                        // if we had any rows copied
                        if (rows.size() > 0) {
                            //get first copied row's style
                            org.apache.poi.ssf.d firstStyle = rows.get(0);
                            //get neighboring row
                            org.apache.poi.ssf.m priorRow = sheet.getRow(row - 1);
                            //create the neighboring row if it wasn't there
                            if (priorRow == null) {
                                // The row above is created if missing so its border can be set. A
                                // null firstStyle resets the border to 0 and the colour to null
                                // rather than keeping the old values.
                                priorRow = sheet.createRow(row - 1);
                            }
                            //Get row style of the neighboring row for modification
                            org.apache.poi.ssf.d oldStyle = priorRow.getRowStyle();
                            //create new row style of appropriate class
                            org.apache.poi.ssf.d priorStyle = controller.getWorkbook().createCellStyle(oldStyle);
                            priorStyle.a(oldStyle);

                            //set bottom border
                            int bottomBorder = firstStyle != null ? firstStyle.k() : 0;
                            priorStyle.h((short) bottomBorder);
                            //set bottom color
                            short[] bottomColor = firstStyle != null ? firstStyle.B() : null;
                            priorStyle.d(bottomColor);
                            int newIndex = controller.getWorkbook().addCellStyle(priorStyle);
                            //apply row style that was modified
                            priorRow.setStyleIndex(newIndex);
                        }
                    }

                    //borders for bottom row
                    //if we're not pasting at the very bottom row
                    if (rows.size() > 0) {
                        // The row below only exists inside the limit. With a 100-row limit, 10
                        // rows pasted at row 90 reach 100, which is not below the limit, so no row
                        // below is touched.
                        if (rows.size() + row < controller.getMaxRows()) {
                            //get last copied row's style
                            org.apache.poi.ssf.d lastStyle = rows.get(rows.size() - 1);
                            //get neighboring row
                            org.apache.poi.ssf.m nextRow = sheet.getRow(row + rows.size());
                            //create the neighboring row if it wasn't there
                            if (nextRow == null) {
                                // The row below is created the same way. A null lastStyle gives it
                                // a border of 0 and a null colour.
                                nextRow = sheet.createRow(row + rows.size());
                            }
                            //Get row style of the neighboring row for modification
                            org.apache.poi.ssf.d oldStyle = nextRow.getRowStyle();
                            //create new row style of appropriate class
                            org.apache.poi.ssf.d nextStyle = controller.getWorkbook().createCellStyle(oldStyle);
                            nextStyle.a(oldStyle);
                            //set top border
                            int topBorder = lastStyle != null ? lastStyle.l() : 0;
                            nextStyle.g((short) topBorder);
                            //set top color
                            short[] topColor = lastStyle != null ? lastStyle.C() : null;
                            nextStyle.c(topColor);
                            int newIndex = controller.getWorkbook().addCellStyle(nextStyle);
                            //apply row style that was modified
                            nextRow.setStyleIndex(newIndex);
                        }
                    }
                }
            }
            if (copyColumns) {
                List<org.apache.poi.ssf.d> columns = clpbrd.getCopiedColumns();

                if ((columns != null) && (sheet != null)) {
                    checkMergedPaste(row, col);
                    int nRows = controller.getMaxRows();
                    int nCols = columns.size();

                    //check if copied columns exceed length
                    if (nCols > 0 && ((nRows + row > controller.getMaxRows()) || (nCols + col > controller.getMaxColumns()))) {
                        throw new MergedCellException(R.string.incorrect_paste_region);
                    }

                    //the main logic of copy/pasting columns

                    int i = col;
                    for (org.apache.poi.ssf.d srcColStyle : columns) {
                        if (srcColStyle != null) {
                            org.apache.poi.ssf.d colStyle = controller.getWorkbook().createCellStyle(srcColStyle);
                            colStyle.a(srcColStyle);
                            int index = controller.getWorkbook().addCellStyle(colStyle);
                            sheet.h(i, index);
                        }
                        // The index advances for null entries as well, keeping each style on its
                        // own column. A null entry leaves that column's style untouched.
                        i++;
                    }

                    //borders for left column
                    //if we're not pasting at the very left column
                    if (col > 0) {
                        // if we have any columns copied
                        if (columns.size() > 0) {
                            //get first copied col's style
                            org.apache.poi.ssf.d firstStyle = columns.get(0);

                            //get neighboring column style for modification
                            org.apache.poi.ssf.d oldStyle = sheet.j(col - 1);
                            //create new column style of appropriate class
                            org.apache.poi.ssf.d neighbourStyle = controller.getWorkbook().createCellStyle(oldStyle);
                            neighbourStyle.a(oldStyle);

                            //set right border
                            int rightBorder = firstStyle != null ? firstStyle.i() : 0;
                            neighbourStyle.f((short) rightBorder);
                            //set right color
                            short[] rightColor = firstStyle != null ? firstStyle.z() : null;
                            neighbourStyle.b(rightColor);
                            //add the style to the palette and get the new style index
                            int newIndex = controller.getWorkbook().addCellStyle(neighbourStyle);
                            //apply column style that was modified
                            sheet.h(col - 1, newIndex);
                        }
                    }

                    //borders for right column
                    //if we're not pasting at the very right column
                    if (columns.size() > 0) {
                        // The same limit applies to columns. The column to the right is only
                        // changed when col plus the copied count stays below the maximum column
                        // count.
                        if (columns.size() + col < controller.getMaxColumns()) {
                            //get last copied column's style
                            org.apache.poi.ssf.d lastStyle = columns.get(columns.size() - 1);
                            //get neighboring column style for modification
                            org.apache.poi.ssf.d oldStyle = sheet.j(col + columns.size());
                            //create new column style of appropriate class
                            org.apache.poi.ssf.d neighbourStyle = controller.getWorkbook().createCellStyle(oldStyle);
                            neighbourStyle.a(oldStyle);

                            //set left border
                            int leftBorder = lastStyle != null ? lastStyle.j() : 0;
                            neighbourStyle.e((short) leftBorder);
                            //set left color
                            short[] leftColor = lastStyle != null ? lastStyle.A() : null;
                            neighbourStyle.a(leftColor);
                            //modify column style
                            int newIndex = controller.getWorkbook().addCellStyle(neighbourStyle);
                            //apply column modified style
                            sheet.h(col + columns.size(), newIndex);
                        }
                    }
                }
            }
            Map<Integer, Map<Integer, b_2>> cellMap = clpbrd.getCellMap();
            final org.apache.poi.ss.util.b rng = clpbrd.getRange();
            final int sourceSheet = clpbrd.getSourceSheet();
            if (cellMap != null && sheet != null) {
                checkMergedPaste(row, col);
                final int nRows = rng.g();
                final int nCols = rng.h();

                //check if copied rows exceed length
                if ((nRows + row > controller.getMaxRows()) || (nCols + col > controller.getMaxColumns())) {
                    throw new MergedCellException(R.string.incorrect_paste_region);
                }

                final int rows = rng.g();
                final int columns = rng.h();
                //create all required cells
                for (int i = 0; i < rows; ++i) {
                    org.apache.poi.ssf.m copyRow = getOrCreateRow(row, sheet, i);
                    if (copyRow != null) {
                        for (int j = 0; j < columns; ++j) {
                            b_2 cell = copyRow.getCell(col + j);
                            if (cell != null) {
                                copyRow.a(cell);
                            }
                        }
                    }
                }

                // Paste the values from cellMap to current sheet
                // -> 1. Delete current cells
                // -> 2. Create new cells of the same type as copied cells
                // -> 3. Copy values from cellMap to the new cells
                org.apache.poi.ss.util.b pastedRange = null;
                if (cellMap == null) {
                    pastedRange = new org.apache.poi.ss.util.b(row, col, row, col, sheet.getSheetIndex());

                } else {
                    for (int rowNumber : cellMap.keySet()) {
                        // cellMap is keyed by source row index. Subtracting the bound collectCells
                        // started its row loop from gives the offset from the paste row. Rows
                        // absent from the map had no cells when collected and are not visited.
                        org.apache.poi.ssf.m dstRow = getOrCreateRow(row, sheet, rowNumber - rng.d());
                        b_2 cell;
                        b_2 oldCell;
                        b_2 newCell;
                        if (dstRow != null && cellMap.get(rowNumber) != null) {
                            for (int colNumber : cellMap.get(rowNumber).keySet()) {
                                // This is the same shift for columns. With col 4, a source column
                                // 7 and a range starting at 5, the cell lands in column 6.
                                int colIndex = col + colNumber - rng.e();
                                //delete current cell
                                oldCell = dstRow.getCell(colIndex);
                                if (oldCell != null) {
                                    dstRow.a(oldCell);
                                }
                                //obtain new cell
                                cell = cellMap.get(rowNumber).get(colNumber);
                                // modify cell reference
                                newCell = oldCell;
                                if (cell != null) {
                                    newCell = dstRow.a(cell, colIndex);
                                }

                                if (newCell != null) {
                                    newCell.a(cell, pasteAsValues);
                                }
                            }
                        }
                    }
                    // rng.g() and rng.h() act as sizes here. Pasting at row 3 with rng.g() of 4
                    // gives a last row of 3 + 4 - 1 = 6, so pastedRange has the copied size with
                    // inclusive ends.
                    pastedRange =
                            new org.apache.poi.ss.util.b(row, col, rng.g() + row - 1, rng.h() + col - 1, sheet.getSheetIndex());
                }
                // if there are any pasted borders in the affected area, apply them to the surrounding
                // cells that are not affected
                int sRow = pastedRange.d();
                int sCol = pastedRange.e();
                int eRow = pastedRange.f();
                int eCol = pastedRange.i();

                for (int i = sRow; i <= eRow; i++) {

                    if (sCol > 0) {
                        QSCell2003 cellStyleHolder = controller.getCell(i, sCol, sheet.getSheetIndex(), false);
                        // The left neighbour is only touched when the pasted edge cell exists and
                        // has a style. The neighbour's own style is rebuilt, re-registered through
                        // b, and its new index is set on that neighbour cell.
                        if (cellStyleHolder.getCell() != null && cellStyleHolder.getCell().D() != null) {
                            org.apache.poi.ssf.d pastedCompoundStyle = cellStyleHolder.getCell().D();

                            QSCell2003 affectedCS = controller.getCell(i, sCol - 1, sheet.getSheetIndex(), true);
                            org.apache.poi.ssf.d affectedStyle = affectedCS.getCellStyle();

                            // modify the left border
                            org.apache.poi.ssf.d affectedCompoundStyle =
                                    controller.getWorkbook().createCellStyle(affectedStyle);
                            affectedCompoundStyle.a(affectedStyle);
                            affectedCompoundStyle
                                    .f(pastedCompoundStyle != null ? pastedCompoundStyle.i()
                                            : 0);
                            affectedCompoundStyle
                                    .b(pastedCompoundStyle != null ? pastedCompoundStyle.z()
                                            : null);
                            int mainCompoundStyleIndex =
                                    controller.getWorkbook().addCellStyle(affectedCompoundStyle);
                            affectedCS.getCell().c(mainCompoundStyleIndex);
                        }
                    }

                    if (eCol < ValueFormatter.MAX_COLUMNS - 1) {
                        QSCell2003 cellStyleHolder = controller.getCell(i, eCol, sheet.getSheetIndex(), false);
                        // The same rule applies on the right side: no edge cell or no style means
                        // the neighbour stays as it was.
                        if (cellStyleHolder.getCell() != null && cellStyleHolder.getCell().D() != null) {
                            org.apache.poi.ssf.d pastedCompoundStyle = cellStyleHolder.getCell().D();

                            QSCell2003 affectedCS = controller.getCell(i, eCol + 1, sheet.getSheetIndex(), true);
                            org.apache.poi.ssf.d affectedStyle = affectedCS.getCellStyle();

                            // modify the right border
                            org.apache.poi.ssf.d affectedCompoundStyle =
                                    controller.getWorkbook().createCellStyle(affectedStyle);
                            affectedCompoundStyle.a(affectedStyle);
                            affectedCompoundStyle
                                    .e(pastedCompoundStyle != null ? pastedCompoundStyle.j()
                                            : 0);
                            affectedCompoundStyle
                                    .a(pastedCompoundStyle != null ? pastedCompoundStyle.A()
                                            : null);
                            int mainCompoundStyleIndex =
                                    controller.getWorkbook().addCellStyle(affectedCompoundStyle);
                            affectedCS.getCell().c(mainCompoundStyleIndex);
                        }
                    }
                }

                for (int i = sCol; i <= eCol; i++) {
                    // The top neighbour is only updated when a row exists above the pasted block.
                    if (sRow > 0) {
                        QSCell2003 cellStyleHolder = controller.getCell(sRow, i, sheet.getSheetIndex(), false);
                        if (cellStyleHolder.getCell() != null && cellStyleHolder.getCell().D() != null) {
                            org.apache.poi.ssf.d pastedCompoundStyle = cellStyleHolder.getCell().D();

                            QSCell2003 affectedCS = controller.getCell(sRow - 1, i, sheet.getSheetIndex(), true);
                            org.apache.poi.ssf.d affectedStyle = affectedCS.getCellStyle();

                            // modify the upper border

                            org.apache.poi.ssf.d affectedCompoundStyle =
                                    controller.getWorkbook().createCellStyle(affectedStyle);
                            affectedCompoundStyle.a(affectedStyle);
                            affectedCompoundStyle
                                    .h(pastedCompoundStyle != null ? pastedCompoundStyle.k()
                                            : 0);
                            affectedCompoundStyle
                                    .d(pastedCompoundStyle != null ? pastedCompoundStyle.B()
                                            : null);

                            int mainCompoundStyleIndex =
                                    controller.getWorkbook().addCellStyle(affectedCompoundStyle);
                            affectedCS.getCell().c(mainCompoundStyleIndex);
                        }
                    }

                    if (eRow < 65535) {
                        QSCell2003 cellStyleHolder = controller.getCell(eRow, i, sheet.getSheetIndex(), false);
                        if (cellStyleHolder.getCell() != null && cellStyleHolder.getCell().D() != null) {
                            org.apache.poi.ssf.d pastedCompoundStyle = cellStyleHolder.getCell().D();

                            QSCell2003 affectedCS = controller.getCell(eRow + 1, i, sheet.getSheetIndex(), true);
                            org.apache.poi.ssf.d affectedStyle = affectedCS.getCellStyle();

                            // modify the bottom border
                            org.apache.poi.ssf.d affectedCompoundStyle =
                                    controller.getWorkbook().createCellStyle(affectedStyle);
                            affectedCompoundStyle.a(affectedStyle);
                            affectedCompoundStyle
                                    .g(pastedCompoundStyle != null ? pastedCompoundStyle.l()
                                            : 0);
                            affectedCompoundStyle
                                    .c(pastedCompoundStyle != null ? pastedCompoundStyle.C()
                                            : null);
                            int mainCompoundStyleIndex =
                                    controller.getWorkbook().addCellStyle(affectedCompoundStyle);
                            affectedCS.getCell().c(mainCompoundStyleIndex);
                        }
                    }
                }

                //paste cell values
                CopyCellsTask task =
                        new CopyCellsTask(this, row, col, controller, sheet, rng, pasteAsValues,
                                cellMap, sourceSheet);
                // The task receives cellMap, rng, sourceSheet and pasteAsValues. The cell values
                // are handed to it after the border pass above.
                task.execute(new Void[] { });
            }
            break;
        case 1:
            List<List<ClipboardCell>> externalCells = clpbrd.getTextGrid();

            if ((externalCells != null) && (sheet != null)) {
                int nRows = externalCells.size();

                for (int iRow = 0; iRow < nRows; iRow++) {
                    // The grid may be ragged. Each row's own length decides how many cells are
                    // written, and missing destination rows are created.
                    org.apache.poi.ssf.m dstRow = sheet.getRow(row + iRow);

                    if (dstRow == null) {
                        dstRow = sheet.createRow(row + iRow);
                    }

                    int nCols = externalCells.get(iRow).size();

                    for (int iCol = 0; iCol < nCols; iCol++) {
                        // Any existing cell is removed before f creates a new one at the same
                        // column, so each target position is replaced rather than edited in place.
                        b_2 oldCell = dstRow.getCell(col + iCol);
                        if (oldCell != null) {
                            dstRow.a(oldCell);
                        }
                        b_2 cell = dstRow.createCell(col + iCol);
                        cell.a(externalCells.get(iRow).get(iCol).text);
                    }
                }

                PostPasteTask task = new PostPasteTask(this, controller);
                task.execute(new Void[] { });
            }

            break;
        default:
            break;
        }
        //update size if needed
        org.apache.poi.ss.util.b copied = clpbrd.getRange();
        // The size update runs for every source type. It only acts when the clipboard has a range,
        // so external text without one never resizes the sheet.
        int maxRow = controller.getMaxRows();
        int maxCol = controller.getMaxColumns();
        if (copied != null) {
            // The range bounds are inclusive, hence the added 1. Bounds 4 and 7 give copiedRows 4,
            // and pasting at row 10 gives finishedRow 14, one past the last pasted row.
            final int copiedRows = 1 + copied.f() - copied.d();
            final int copiedCols = 1 + copied.i() - copied.e();
            final int finishedRow = row + copiedRows;
            final int finishedCol = col + copiedCols;
            final boolean hssf = sheet instanceof J;
            // For sheets of type J the size passed on is one less than for other sheets. With
            // finishedRow 14, minRows is 13 for J and 14 otherwise. The sheet only grows when the
            // cached size is below this value; it is never shrunk here.
            final int minRows = hssf ? finishedRow - 1 : finishedRow;
            final int minCols = hssf ? finishedCol - 1 : finishedCol;
            if (maxRow < minRows) {
                sheet.g(minRows);
            }
            if (maxCol < minCols) {
                sheet.f(minCols);
            }
        }
    }

    /**
     * Clear cut-off cells
     *
     * @param clpbrd is used for checking the prior region selected
     * @param setRow is the upper-left corner row of the region to be cleared
     * @param setCol is the upper-left corner column of the region to be cleared
     * @param setSheet is the sheet within which the clearing shall occur
     * @param setSheetIndex is the index of the sheet where the destination range is
     */
    public void clearCutSource(SheetClipboard clpbrd, int setRow, int setCol, org.apache.poi.ssf.o setSheet, int setSheetIndex) {
        //calculate the destination rectangle and its intersection with the source rectangle
        org.apache.poi.ss.util.b src = clpbrd.getRange().a();
        int nRows = src.f() - src.d();
        int nCols = src.i() - src.e();
        // nRows and nCols are differences rather than counts, because dst is built with inclusive
        // end bounds. For example, a source spanning 2 to 5 gives nRows 3. Pasted at setRow 10,
        // dst then spans 10 to 13, which is four rows like the source.
        org.apache.poi.ss.util.b dst = new org.apache.poi.ss.util.b(setRow, setCol, setRow + nRows, setCol + nCols, setSheet.getWorkbook().indexOfSheet(setSheet));

        //the main logic of cutting operation
        switch (clpbrd.getSourceType()) {
        //**********Current Spreadsheet Type********************
        case 0:
            //delete all the data from the clipboard
            //check if we had any rows copied
            if (copyRows) {
                if (setSheet != null && src != null) {
                    //for rows from clipboard
                    int firstCopiedRow = src.d();
                    int lastCopiedRow = src.f();
                    // Only rows that exist are reset to the default style index from w(); missing
                    // rows need nothing.
                    for (int i = firstCopiedRow; i <= lastCopiedRow; i++) {
                        org.apache.poi.ssf.m tempRow = setSheet.getRow(i);
                        if (tempRow != null) {
                            // set default style
                            tempRow.setStyleIndex(setSheet.getDefaultStyleIndex());
                        }
                    }

                    // row above the copied data
                    if (firstCopiedRow > 0) {
                        // The row above has its bottom border and colour reset, so no edge remains
                        // beside the emptied rows. A missing row or a missing style is left alone.
                        org.apache.poi.ssf.m priorRow = setSheet.getRow(firstCopiedRow - 1);
                        if (priorRow != null) {
                            //get neighboring row's style
                            if (priorRow.getRowStyle() != null) {
                                org.apache.poi.ssf.d oldStyle = priorRow.getRowStyle();
                                org.apache.poi.ssf.d priorStyle = setSheet.getWorkbook().createCellStyle(oldStyle);
                                priorStyle.a(oldStyle);
                                //set bottom border
                                priorStyle.h((short) 0);
                                //set bottom color
                                priorStyle.d(0, 0, 0, 0);
                                //apply row style that was modified
                                priorRow.setStyleIndex(setSheet.getWorkbook().addCellStyle(priorStyle));
                            }
                        }
                    }

                    // row below the copied data
                    org.apache.poi.ssf.m nextRow = setSheet.getRow(lastCopiedRow + 1);
                    if (nextRow != null) {
                        //get neighboring row's style
                        if (nextRow.getRowStyle() != null) {
                            org.apache.poi.ssf.d oldStyle = nextRow.getRowStyle();
                            org.apache.poi.ssf.d nextStyle = setSheet.getWorkbook().createCellStyle(oldStyle);
                            nextStyle.a(oldStyle);
                            //set top border
                            nextStyle.g((short) 0);
                            //set top color
                            nextStyle.c(0, 0, 0, 0);
                            //apply row style that was modified
                            nextRow.setStyleIndex(setSheet.getWorkbook().addCellStyle(nextStyle));
                        }
                    }
                }
            }
            //check if we had any columns copied
            if (copyColumns) {
                if (setSheet != null && src != null) {
                    //for columns from clipboard
                    int firstCopiedCol = src.e();
                    int lastCopiedCol = src.i();
                    // Column styles are reset for every source column, whether or not the column
                    // had a style before.
                    for (int i = firstCopiedCol; i <= lastCopiedCol; i++) {
                        // set default style
                        setSheet.h(i, setSheet.getDefaultStyleIndex());
                    }
                    // left column of corresponding columns
                    if (firstCopiedCol > 0) {
                        //get neighboring column style
                        org.apache.poi.ssf.d oldStyle = setSheet.j(firstCopiedCol - 1);
                        if (oldStyle != null) {
                            //make a copy of column style of appropriate class
                            org.apache.poi.ssf.d priorStyle = setSheet.getWorkbook().createCellStyle(oldStyle);
                            priorStyle.a(oldStyle);
                            //set right border
                            priorStyle.f((short) 0);
                            //set right color
                            priorStyle.b(0, 0, 0, 0);
                            //modify column style
                            int newIndex = setSheet.getWorkbook().addCellStyle(priorStyle);
                            setSheet.h(firstCopiedCol - 1, newIndex);
                        }
                    }

                    // right column of corresponding columns
                    org.apache.poi.ssf.d oldStyle = setSheet.j(lastCopiedCol + 1);
                    if (oldStyle != null) {
                        //get neighboring column style
                        org.apache.poi.ssf.d nextStyle = setSheet.getWorkbook().createCellStyle(oldStyle);
                        nextStyle.a(oldStyle);
                        //set left border
                        nextStyle.e((short) 0);
                        //set left color
                        nextStyle.a(0, 0, 0, 0);
                        //apply modified column style
                        setSheet.h(lastCopiedCol + 1, setSheet.getWorkbook().addCellStyle(nextStyle));
                    }
                }
            }
            // Cells are deleted first, and the border cleanup afterwards works on the neighbouring
            // cells that remain.
            Map<Integer, Map<Integer, b_2>> cellMap = clpbrd.getCellMap();
            if (cellMap != null && setSheet != null) {
                //delete relevant cells from the relevant table
                for (Map<Integer, b_2> currentRow : cellMap.values()) {
                    org.apache.poi.ssf.m row = null;
                    for (b_2 cell : currentRow.values()) {
                        if (cell != null) {
                            try {
                                // If setSheet is within the destination rectangle on the same sheet, DO NOT DELETE CELL!
                                if (!(setSheet.getSheetIndex() == setSheetIndex) || !dst.a(new org.apache.poi.ss.util.a(cell.d(), cell.f(), setSheetIndex))) {
                                    //delete cell
                                    if (row == null) {
                                        // The row is fetched once, from the first cell that is
                                        // deleted, and reused for the rest of the same inner map.
                                        // collectCells files all cells of one row in one inner
                                        // map.
                                        row = setSheet.getRow(cell.d());
                                    }

                                    if (row != null) {
                                        row.a(cell);
                                        //disallow propagation of operations to referenced table
                                        cell.b(false);
                                    }
                                }
                            } catch (Exception e) {
                                // better to skip one iteration than to crash whole operation
                                if (e.getMessage() != null) {
                                    Logger2.debug(e.getMessage());
                                }
                            }
                        }
                    }
                }
                // left and right columns of copying
                int firstCopiedRow = src.d();
                int firstCopiedCol = src.e();
                int lastCopiedRow = src.f();
                int lastCopiedCol = src.i();

                // The cell-level neighbours are handled next: left and right of each source row,
                // then top and bottom of each source column. Borders are reset only where both a
                // cell and its style exist.
                for (int i = firstCopiedRow; i <= lastCopiedRow; i++) {
                    org.apache.poi.ssf.m tempRow = setSheet.getRow(i);
                    if (tempRow != null) {
                        if (firstCopiedCol > 0) {
                            //get neighboring cell
                            b_2 priorCell = tempRow.getCell(firstCopiedCol - 1);

                            if (priorCell != null) {
                                if (priorCell.D() != null) {
                                    org.apache.poi.ssf.d oldStyle = priorCell.D();
                                    org.apache.poi.ssf.d priorStyle = setSheet.getWorkbook().createCellStyle(oldStyle);
                                    priorStyle.a(oldStyle);
                                    //set right border
                                    priorStyle.f((short) 0);
                                    //set right color
                                    priorStyle.b(0, 0, 0, 0);
                                    int newIndex = setSheet.getWorkbook().addCellStyle(priorStyle);
                                    priorCell.b(newIndex);
                                }
                            }
                        }

                        b_2 nextCell = tempRow.getCell(lastCopiedCol + 1);
                        if (nextCell != null) {
                            if (nextCell.D() != null) {
                                org.apache.poi.ssf.d oldStyle = nextCell.D();
                                org.apache.poi.ssf.d nextStyle = setSheet.getWorkbook().createCellStyle(oldStyle);
                                nextStyle.a(oldStyle);
                                //set left border
                                nextStyle.e((short) 0);
                                //set left color
                                nextStyle.a(0, 0, 0, 0);
                                int newIndex = setSheet.getWorkbook().addCellStyle(nextStyle);
                                nextCell.b(newIndex);
                            }
                        }
                    }
                }
                //top and bottom rows
                for (int i = firstCopiedCol; i <= lastCopiedCol; i++) {
                    if (firstCopiedRow > 0) {
                        org.apache.poi.ssf.m priorRow = setSheet.getRow(firstCopiedRow - 1);
                        if (priorRow != null) {
                            //get neighboring cell
                            b_2 neighboringCell = priorRow.getCell(i);

                            // take care of null values
                            if (neighboringCell != null) {
                                if (neighboringCell.D() != null) {
                                    org.apache.poi.ssf.d oldStyle = neighboringCell.D();
                                    org.apache.poi.ssf.d neighboringStyle =
                                            setSheet.getWorkbook().createCellStyle(oldStyle);
                                    neighboringStyle.a(oldStyle);
                                    //set bottom border
                                    neighboringStyle.h((short) 0);
                                    //set bottom color
                                    neighboringStyle.d(0, 0, 0, 0);
                                    int newIndex = setSheet.getWorkbook().addCellStyle(neighboringStyle);
                                    neighboringCell.b(newIndex);
                                }
                            }
                        }
                    }

                    org.apache.poi.ssf.m nextRow = setSheet.getRow(lastCopiedRow + 1);
                    if (nextRow != null) {
                        b_2 nextCell = nextRow.getCell(i);
                        if (nextCell != null) {
                            if (nextCell.D() != null) {
                                org.apache.poi.ssf.d oldStyle = nextCell.D();
                                org.apache.poi.ssf.d nextStyle = setSheet.getWorkbook().createCellStyle(oldStyle);
                                nextStyle.a(oldStyle);
                                //set top border
                                nextStyle.g((short) 0);
                                //set top color
                                nextStyle.c(0, 0, 0, 0);
                                int newIndex = setSheet.getWorkbook().addCellStyle(nextStyle);
                                nextCell.b(newIndex);

                            }
                        }
                    }
                }
            }

            break;
        //**********External Document Type**********************
        case 1:
            // Nothing to clear for external data
            clpbrd.getTextGrid();
            Logger2.debug("Cut stubs");
            break;
        default:
            break;
        }
    }

    /**
     * Create a row if it is not existing
     *
     * @param rowNumber the index of the requested row
     * @param sheet the sheet owning the row
     * @param delta is the offset from the requested row number
     * @return created row or if row already exists returns the existing one
     */
    private static org.apache.poi.ssf.m getOrCreateRow(int rowNumber, org.apache.poi.ssf.o sheet, int delta) {
        org.apache.poi.ssf.m row = null;
        // The row is only looked up when b reports it for this index. Otherwise, or if the lookup
        // returns null, the row is created.
        if (sheet.hasRow(rowNumber + delta)) {
            row = sheet.getRow(rowNumber + delta);
        }
        if (row == null) {
            row = sheet.createRow(rowNumber + delta);
        }
        return row;
    }

    /**
     * Check merged copy<br>
     * A selection of type 3 may only be pasted into the first column, one of type 4 only into the first row
     *
     * @param setRow is the current destination row
     * @param setCol is the current destination column
     * @throws MergedCellException if check fails
     */
    private void checkMergedPaste(int setRow, int setCol) throws MergedCellException {

        // sheetType comes from the last collectCells call. Before any call it is 0, and nothing is
        // rejected.
        if (((sheetType == 3) && (setCol != 0))
                || ((sheetType == 4) && (setRow != 0))) {
            throw new MergedCellException(R.string.incorrect_paste_region);
        }

    }

    /**
     * Adjust copied formulas in all spreadsheet
     *
     * @param sheet is the sheet where the pasting finished
     * @param rng is rectangle of the source
     * @param adjustToSheet is a flag to state whether we should adjust to a destinationd sheet or not
     * @param dstLocation is the upper left corner cell of the pasted data
     * @param srcLocation is the uppper left corner cell of the copied data
     * @param sheetIndex is the index of the sheet where data was pasted into
     */
    public void adjustFormulas(org.apache.poi.ssf.o sheet, org.apache.poi.ss.util.b rng, boolean adjustToSheet, b_2 dstLocation, b_2 srcLocation, int sheetIndex) {
        if (adjustToSheet) {
            // Adjust formulas in all sheets of the workbook
            if (sheet != null) {
                // Every sheet in the workbook is scanned, since a formula on any sheet may refer
                // to the range.
                final int sheetsCnt = sheet.getWorkbook().as_();
                for (int i = 0; i < sheetsCnt; ++i) {
                    final org.apache.poi.ssf.o currentSheet = sheet.getWorkbook().getSheetAt(i);
                    final int nMaxRows = currentSheet.f();
                    for (int r = 0; r < nMaxRows; ++r) {
                        org.apache.poi.ssf.m row = currentSheet.getRow(r);
                        if (row != null) {
                            for (int c = 0; c < row.getLastCellNum(); ++c) {
                                b_2 cell = row.getCell(c);
                                // Cells lying in rng are left out here; only cells outside it
                                // whose h() is 2 are considered in this loop.
                                if (cell != null && cell.h() == 2 && !rng.a(new org.apache.poi.ss.util.a(r, c, rng.j()))) {
                                    S[] refs;

                                    if (cell instanceof org.apache.poi.hssf.usermodel.d) {
                                        refs = ((org.apache.poi.hssf.usermodel.d) cell).n();
                                    } else {
                                        try {
                                            refs = FormulaParser.a(cell.m(), EvaluationWorkbook.forWorkbook(
                                                    (org.apache.poi.xssf.usermodel.WorkbookDocument) sheet.getWorkbook()));
                                        } catch (Exception e) {
                                            // A formula that fails to parse leaves that cell
                                            // unchanged, and the scan goes on with the next cell.
                                            continue;
                                        }
                                    }

                                    // Only formulas for which v.a returns true, given sheetIndex
                                    // and the bounds of rng, are rewritten; all others are left as
                                    // they are.
                                    if (org.apache.poi.hssf.record.formula.v.a(refs, sheetIndex, rng.d(), rng.e(), rng.f(), rng.i())) {
                                        // For example, a dstLocation.c() of 10 and a
                                        // srcLocation.c() of 4 give distRow 6.
                                        int distRow = dstLocation.c() - srcLocation.c();
                                        int distCol = dstLocation.e() - srcLocation.e();
                                        int thisSheetIndex;
                                        int pastedSheetIndex = sheetIndex;
                                        if (sheet instanceof XPOISheet) {
                                            thisSheetIndex = sheet.getWorkbook().indexOfSheet(sheet);
                                        } else {
                                            // For sheets other than XPOISheet, both indices are
                                            // mapped through p.a. The comparison below is then
                                            // between values of the same kind.
                                            int tmpSheetIndex = sheet.getWorkbook().indexOfSheet(sheet);
                                            thisSheetIndex = org.apache.poi.hssf.usermodel.p.a(sheet.getWorkbook().g_(tmpSheetIndex), (M) sheet.getWorkbook());
                                            pastedSheetIndex = org.apache.poi.hssf.usermodel.p.a(sheet.getWorkbook().g_(sheetIndex), (M) sheet.getWorkbook());
                                        }

                                        // References are adjusted against the pasted sheet when
                                        // the indices differ, and against rng when they match. A
                                        // null result keeps the original reference.
                                        if (thisSheetIndex != pastedSheetIndex) {
                                            for (int j = 0; j < refs.length; j++) {
                                                S adjusted =
                                                        org.apache.poi.hssf.record.formula.v.a(refs[j], distRow, distCol, sheet);
                                                if (adjusted != null) {
                                                    refs[j] = adjusted;
                                                }
                                            }
                                        } else {
                                            for (int j = 0; j < refs.length; j++) {
                                                S adjusted =
                                                        org.apache.poi.hssf.record.formula.v.a(refs[j], distRow, distCol, rng);
                                                if (adjusted != null) {
                                                    refs[j] = adjusted;
                                                }
                                            }
                                        }

                                        final String newFormula = String.valueOf(android.support.v4.content.a.a(sheet.getWorkbook(), refs));
                                        cell.a("=" + newFormula);
                                    }
                                }
                            }
                        }
                    }
                }

                // Adjust formulas in current cell
                if (dstLocation != null && dstLocation.h() == 2) {
                    // If parsing fails in the other branch, refs stays null and dstLocation is
                    // left untouched.
                    S[] refs = null;

                    if (dstLocation instanceof org.apache.poi.hssf.usermodel.d) {
                        refs = ((org.apache.poi.hssf.usermodel.d) dstLocation).n();
                    } else {
                        try {
                            refs = FormulaParser.a(dstLocation.m(), EvaluationWorkbook.forWorkbook(
                                    (org.apache.poi.xssf.usermodel.WorkbookDocument) sheet.getWorkbook()));
                        } catch (Exception e) {
                        }
                    }

                    if (refs != null) {
                        // References are rewritten only when the workbook's e() differs from
                        // sheetIndex; otherwise the pasted formula is kept as it is.
                        final boolean isExternal =
                                sheet != null && sheet.getWorkbook().getActiveSheetIndex() != sheetIndex;

                        if (isExternal) {

                            org.apache.poi.hssf.record.formula.v.e(refs, sheetIndex);
                            final String newFormula = String.valueOf(android.support.v4.content.a.a(sheet.getWorkbook(), refs));
                            dstLocation.a("=" + newFormula);
                        }
                    }
                }
            }

        } else if (srcLocation != null
                && (srcLocation.h() == 2 || srcLocation.h() == 5)) {
            // Adjust formulas in source cell & range
            boolean failedToParseFormula = false;
            S[] refs = null;
            // Unlike the other branches, a parse exception here is not caught and leaves the
            // method.
            if (srcLocation instanceof org.apache.poi.hssf.usermodel.d) {
                refs = FormulaParser.a(srcLocation.m(),
                        org.apache.poi.hssf.usermodel.p.a((M) sheet.getWorkbook()));
            } else {
                try {
                    refs = FormulaParser.a(srcLocation.m(), EvaluationWorkbook.forWorkbook((org.apache.poi.xssf.usermodel.WorkbookDocument) sheet.getWorkbook()));
                } catch (Exception e) {
                    failedToParseFormula = true;
                }
            }

            // On a failed parse, dstLocation keeps its formula. Otherwise all references are
            // shifted by the row and column distance between the two locations, within rng.
            if (!failedToParseFormula) {
                int distRow = dstLocation.c() - srcLocation.c();
                int distCol = dstLocation.e() - srcLocation.e();
                org.apache.poi.hssf.record.formula.v.a(refs, distRow, distCol, rng);

                final String newFormula = String.valueOf(android.support.v4.content.a.a(sheet.getWorkbook(), refs));
                dstLocation.a("=" + newFormula);
            }
        }

    }

    /** Move a range of the same size so that its upper left corner is at the given position */
    public static org.apache.poi.ss.util.b offsetRegion(org.apache.poi.ss.util.b rangeToTranspose, org.apache.poi.ss.util.a startPosition) {
        // The size is kept and only the position moves. A range over 2..5 by 1..3 moved to (10, 7)
        // becomes 10..13 by 7..9.
        int offsetRow = startPosition.a();
        int offsetColumn = startPosition.b();
        int rowHeight = rangeToTranspose.f() - rangeToTranspose.d();
        int colWidth = rangeToTranspose.i() - rangeToTranspose.e();

        int startRow = offsetRow;
        int startCol = offsetColumn;
        int endRow = rowHeight + startRow;
        int endCol = colWidth + startCol;

        return new org.apache.poi.ss.util.b(startRow, startCol, endRow, endCol, startPosition.c());
    }
}
